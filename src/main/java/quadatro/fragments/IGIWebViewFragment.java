/*
 * Builds a page viewer from the fragment's arguments, read once when the view is created, and
 * stores the container and the inherited title field as it goes.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.igotitinc.igilibraryv2.R;

/**
 * Shows the page at the "url" argument, titled with the "title" argument.
 */
public class IGIWebViewFragment extends IGIBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        View view = inflater.inflate(R.layout.fragment_igi_web_view, container, false);
        // Without arguments an empty Bundle is used instead, so the title becomes "" and no page
        // is loaded.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        title = args.getString("title", "");
        WebView webView = view.findViewById(R.id.webView);
        // Setting a plain WebViewClient keeps links followed from the page inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = args.getString("url");
        if (url != null) webView.loadUrl(url);
        return view;
    }
}
