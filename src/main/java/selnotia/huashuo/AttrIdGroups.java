package selnotia.huashuo;

/**
 * The custom attribute groups of four widgets, read by index (declared in res/values/attrs.xml,
 * where each group keeps the index order its widget reads).
 */
public final class AttrIdGroups {
	/** ImagesWaterFallFlowLayout: 0 column count, 1 expanded. */
	public static final int[] attrIdsPair = R.styleable.ImagesWaterFallFlowLayout;
	/** AudioTextRecord: 0 watch focus, 1 and 2 integers. */
	public static final int[] attrIdsTriple = R.styleable.AudioTextRecord;
	/** TitleLayout: 0 show back, 1 show refresh, 2 show share. */
	public static final int[] attrIdsTrio = R.styleable.TitleLayout;
	/** CommTextView: 0 collapsible, 1 text mode. */
	public static final int[] attrIdsPairAlt = R.styleable.CommTextView;
}
