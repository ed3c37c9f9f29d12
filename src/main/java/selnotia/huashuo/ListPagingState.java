package selnotia.huashuo;

final class ListPagingState {
  final HuashuoShequnMainActivity activity;
  int page;
  int pageSize;
  int total;

  ListPagingState(HuashuoShequnMainActivity activity) {
    this.activity = activity;
    // Six items per page. page and total start at zero.
    this.pageSize = 6;
  }
}
