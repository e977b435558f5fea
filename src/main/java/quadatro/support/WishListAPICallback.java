/*
 * A single-method callback, usable as a lambda, that receives one boolean result.
 */
package quadatro.support;

@FunctionalInterface
public interface WishListAPICallback {
    void onWishListResponse(boolean isWishlist);
}
