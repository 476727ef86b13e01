/*
 * Wraps a list of member records together with one member_permission string, on top of whatever
 * BaseObject carries. Each MemberBean holds seventeen string fields with plain getters and
 * setters; the outer class and the beans are Serializable, and nothing is parsed, checked or
 * defaulted, so any field never set stays null.
 */
package tw.com.belsanex.JiXiangZu.Object;

import java.io.Serializable;
import java.util.List;

public class MemberObject extends BaseObject implements Serializable {

    /**
     * Stored and returned by reference, so changes made through the list returned by getMember
     * alter this object's list.
     */
    private List<MemberBean> member;
    /**
     * One value per MemberObject, not per bean; kept as the raw string set on it.
     */
    private String member_permission;

    public String getMember_permission() {
        return member_permission;
    }

    public void setMember_permission(String member_permission) {
        this.member_permission = member_permission;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    /**
     * Passing null clears the list; getMember then returns null, not an empty list.
     */
    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    /**
     * Non-static inner class: every bean keeps a reference to the MemberObject it was created
     * through, and Java serialization of a bean writes that enclosing object too.
     */
    public class MemberBean implements Serializable {
        /**
         * member_id is the only identifier field; MeObject has the same profile fields but no id,
         * memo or common_status.
         */
        String member_id;
        /**
         * All bean fields are package-private, so code in this package can set them without the
         * setters.
         */
        String member_corporate_title;
        String member_name;
        String member_company;
        String member_company_position;
        String member_phone;
        String member_tel;
        String member_company_address;
        String member_company_tel;
        String member_company_tel_backup;
        String member_company_fax;
        String member_company_url;
        String member_email;
        String member_company_service;
        /**
         * member_memo, member_pic and common_status are free strings like the rest, with no
         * allowed values enforced here.
         */
        String member_memo;
        String member_pic;
        String common_status;

        /**
         * Each getter and setter pair only reads or replaces its field; none trims, validates or
         * converts.
         */
        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_corporate_title() {
            return member_corporate_title;
        }

        public void setMember_corporate_title(String member_corporate_title) {
            this.member_corporate_title = member_corporate_title;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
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

        public String getMember_memo() {
            return member_memo;
        }

        public void setMember_memo(String member_memo) {
            this.member_memo = member_memo;
        }

        public String getMember_pic() {
            return member_pic;
        }

        public void setMember_pic(String member_pic) {
            this.member_pic = member_pic;
        }

        /**
         * common_status is compared against nothing here; callers decide what its values mean.
         */
        public String getCommon_status() {
            return common_status;
        }

        public void setCommon_status(String common_status) {
            this.common_status = common_status;
        }
    }
}
