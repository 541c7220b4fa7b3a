package com.zaltetia.mobile.adapter.movie;

/**
 * What the like Task of a movie comment needs: the adapter that sends it and the movie id.
 */
class MovieCommentViewHolder {
    final MovieCommentAdapter adapter;
    final String movieId;

    MovieCommentViewHolder(MovieCommentAdapter adapter, String movieId) {
        this.adapter = adapter;
        this.movieId = movieId;
    }
}
