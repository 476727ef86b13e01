/*
 * Holds two unread counts, for activities and notifications, plus an is_no_permission flag, all as
 * strings on top of BaseObject; callers must parse the counts, and nothing here defaults a missing
 * value.
 */
package tw.com.belsanex.JiXiangZu.Object;

public class UnReadCountObject extends BaseObject {
    private String activities_count;
    private String notify_count;
    private String is_no_permission;

    public String getActivities_count() {
        return activities_count;
    }

    public void setActivities_count(String activities_count) {
        this.activities_count = activities_count;
    }

    public String getNotify_count() {
        return notify_count;
    }

    public void setNotify_count(String notify_count) {
        this.notify_count = notify_count;
    }

    public String getIs_no_permission() {
        return is_no_permission;
    }

    public void setIs_no_permission(String is_no_permission) {
        this.is_no_permission = is_no_permission;
    }
}
