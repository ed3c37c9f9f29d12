package selnotia.lbbs;

/**
 * Sizing of the post view's visitor grid: column count and cell size in pixels.
 */
final class PostViewPageState {

    final LbbsPostViewActivity activity;

    int itemWidth;
    int itemHeight;
    /**
     * Six columns. The cell sizes start at zero until the grid is measured.
     */
    int columns = 6;

    PostViewPageState(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

}
