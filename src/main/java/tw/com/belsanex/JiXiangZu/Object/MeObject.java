/*
 * Carries one member's profile as fourteen strings: name, picture, title, company details, phone
 * numbers, fax, website, email and service, on top of whatever BaseObject holds. Each field has a
 * plain getter and setter that store and return the value as given, with no checks, so every field
 * is null until set.
 */
package tw.com.belsanex.JiXiangZu.Object;

/**
 * Unlike MemberObject and its beans, this class doesn't implement Serializable.
 */
public class MeObject extends BaseObject {

    /**
     * These fourteen names all appear in MemberObject.MemberBean, which adds member_id,
     * member_memo and common_status; renaming a field in one class may need the same change in the
     * other.
     */
    private String member_name;
    private String member_pic;
    private String member_corporate_title;
    private String member_company;
    private String member_company_position;
    /**
     * member_phone and member_tel are separate fields with their own accessors, never merged or
     * compared here.
     */
    private String member_phone;
    private String member_tel;
    private String member_company_address;
    /**
     * member_company_tel and member_company_tel_backup are likewise independent; setting one
     * leaves the other unchanged.
     */
    private String member_company_tel;
    private String member_company_tel_backup;
    private String member_company_fax;
    private String member_company_url;
    private String member_email;
    private String member_company_service;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_pic() {
        return member_pic;
    }

    /**
     * member_pic is kept as whatever string was set; nothing here loads or checks it.
     */
    public void setMember_pic(String member_pic) {
        this.member_pic = member_pic;
    }

    public String getMember_corporate_title() {
        return member_corporate_title;
    }

    public void setMember_corporate_title(String member_corporate_title) {
        this.member_corporate_title = member_corporate_title;
    }

    public String getMember_company() {
        return member_company;
    }

    public void setMember_company(String member_company) {
        this.member_company = member_company;
    }

    public String getMember_company_position() {
        return member_company_position;
    }

    public void setMember_company_position(String member_company_position) {
        this.member_company_position = member_company_position;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getMember_tel() {
        return member_tel;
    }

    public void setMember_tel(String member_tel) {
        this.member_tel = member_tel;
    }

    public String getMember_company_address() {
        return member_company_address;
    }

    public void setMember_company_address(String member_company_address) {
        this.member_company_address = member_company_address;
    }

    public String getMember_company_tel() {
        return member_company_tel;
    }

    public void setMember_company_tel(String member_company_tel) {
        this.member_company_tel = member_company_tel;
    }

    public String getMember_company_tel_backup() {
        return member_company_tel_backup;
    }

    public void setMember_company_tel_backup(String member_company_tel_backup) {
        this.member_company_tel_backup = member_company_tel_backup;
    }

    public String getMember_company_fax() {
        return member_company_fax;
    }

    public void setMember_company_fax(String member_company_fax) {
        this.member_company_fax = member_company_fax;
    }

    public String getMember_company_url() {
        return member_company_url;
    }

    public void setMember_company_url(String member_company_url) {
        this.member_company_url = member_company_url;
    }

    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(String member_email) {
        this.member_email = member_email;
    }

    public String getMember_company_service() {
        return member_company_service;
    }

    public void setMember_company_service(String member_company_service) {
        this.member_company_service = member_company_service;
    }
}
