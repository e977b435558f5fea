/*
 * Scroll listener that asks for the next page when a RecyclerView scrolls to its last item. Each
 * scroll finds the last visible position. onLoadMore fires only when a pagination object is set,
 * its nextPage is not -1, no load is pending and that position is the last adapter item. The
 * listener sets the loading flag itself, so the subclass must call setLoading(false) when the page
 * arrives, or no further page is requested.
 */
package quadatro.support;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import quadatro.model.IGIPagination;

public abstract class IGIEndlessScrollListener extends RecyclerView.OnScrollListener {
    private IGIPagination pagination;
    private boolean isLoading = false;

    public void setPagination(IGIPagination pagination){
        this.pagination = pagination;
    }

    public void setLoading(boolean loading){
        isLoading = loading;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int getItemCount = layoutManager.getItemCount();
        int findLastVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            findLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if(layoutManager instanceof StaggeredGridLayoutManager){
            int[] lastVisibleItems = null;
            // Staggered grids report one last position per span (passing null lets the manager
            // allocate the array), so the largest is used.
            lastVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisibleItems);
            findLastVisibleItemPosition = getMaxPosition(lastVisibleItems);
        }

        if(this.pagination != null)
            Log.v("pagination", "Page "+this.pagination.currentPage+" totalItemCount "+ this.pagination.totalCount + " TotalFetched "+getItemCount+" lastVisibleItemPosition "+findLastVisibleItemPosition);
        // E.g. 20 items with position 19 visible triggers a load. Other layout managers leave the
        // position at 0.
        if (!isLoading && pagination!=null && pagination.nextPage != -1 && findLastVisibleItemPosition >= getItemCount -1) {
            isLoading = true;
            Log.v("pagination", "loading more");
            onLoadMore();
        }
    }

    private int getMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }

    public abstract void onLoadMore();

}
