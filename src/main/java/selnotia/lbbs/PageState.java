package selnotia.lbbs;

final class PageState
{
  int pageNo;
  int pageCount;
  int pageSize;
  final LbbsMainCardListActivity activity;

  PageState(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
    // Pages hold six items by default; pageNo and pageCount start at zero.
    this.pageSize = 6;
  }
}
