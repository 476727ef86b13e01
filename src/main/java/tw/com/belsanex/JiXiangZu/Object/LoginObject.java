package tw.com.belsanex.JiXiangZu.Object;

/**
 * Reply of the A0 login: the member id the app keeps after a successful login.
 */
public class LoginObject extends BaseObject {
    private String member_id;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
