package selnotia.pindao;

/**
 * A channel, community or visitor list member: the member row data of MemberItem under the name
 * the member screens use.
 */
public class PindaoMember extends MemberItem {
}
