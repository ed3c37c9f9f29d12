package selnotia.util;

/** How BitmapUtils fits a picture to a size: CROP fills it exactly, cutting the overflow at the centre; FIT keeps it whole inside. */
public enum ScaleMode {
	CROP, FIT
}
