package selnotia.lbbs;

final class PageState
{
  int cellHeight;
  int cellWidth;
  int columns;
  final LbbsMainCardListActivity activity;

  PageState(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
    // Six columns by default; cellHeight and cellWidth start at zero.
    this.columns = 6;
  }
}
