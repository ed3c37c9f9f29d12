package selnotia.sns;

/**
 * One system message. time is in seconds.
 */
public final class SysMsg {
	public String title, content;
	public boolean read;
	public long time;
}
