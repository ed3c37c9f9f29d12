package selnotia.circle;

/**
 * One notice of a circle with its author's card. createTime is in seconds; audioId, audioLength
 * and audioKind describe an attached voice clip.
 */
public final class CircleNotice {
	public String noticeId, circleId, userId, name, desc, email, homeAddr, phone, qq, notice;
	public String audioId, audioKind;
	public long createTime, audioLength;
}
