package selnotia.huashuo;

/**
 * One hot topic (post) of the recommendation page: its post id, subject, reply and subreply
 * counts, and the voice clip and picture ids ("0" when it has none).
 */
public class TopicInfo {
	public String postId = null;
	public String subject = null;
	public String audioId = null;
	public long audioLen = 0;
	public String imgId = null;
	public int replyNum = 0;
	public int subrNum = 0;
}
