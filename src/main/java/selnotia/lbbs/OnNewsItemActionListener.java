package selnotia.lbbs;

/**
 * Implemented by the context of a BbsNewsAdapter that wants add-button clicks on special rows.
 */
public interface OnNewsItemActionListener {

    public void onAddClicked(NewsItem item);

}
