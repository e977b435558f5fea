/*
 * Package-private callback receiving the position of a clicked mini tile.
 */
package quadatro.fragments;

interface IGIOnMiniTileClickListener {
    void onMiniTileClick(int position);
}
