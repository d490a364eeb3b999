// Stand-in for the LikeButton library's OnLikeListener, used by the app's adapters and
// WallPaperDetailsActivity (favourite / report buttons).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
