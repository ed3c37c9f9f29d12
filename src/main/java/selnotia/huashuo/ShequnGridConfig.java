package selnotia.huashuo;

final class ShequnGridConfig {
  final HuashuoShequnMainActivity activity;
  int rowHeight;
  int columns;
  int cellWidth;

  ShequnGridConfig(HuashuoShequnMainActivity activity) {
    this.activity = activity;
    // Six columns. rowHeight and cellWidth start at zero.
    this.columns = 6;
  }
}
