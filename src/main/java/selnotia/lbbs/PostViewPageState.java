package selnotia.lbbs;

final class PostViewPageState {

    final LbbsPostViewActivity activity;

    int total;
    int page;
    /**
     * Six replies per page. page and total start at zero.
     */
    int pageSize = 6;

    PostViewPageState(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

}
