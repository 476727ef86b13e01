/*
 * Holds a list of activity entries, each a bean of string fields with plain getters and setters,
 * on top of whatever BaseObject carries. Nothing is parsed, checked or defaulted here: dates,
 * times, statuses and flags stay as the strings they were set with, and every field is null until
 * set.
 */
package tw.com.belsanex.JiXiangZu.Object;

import java.io.Serializable;
import java.util.List;

public class ActivitiesObject extends BaseObject implements Serializable {

    /**
     * Read and written only through getResult and setResult, so the accessor names don't match the
     * field name; the list is stored and returned as given, not copied.
     */
    private List<ActivitiesBean> activities;

    public List<ActivitiesBean> getResult() {
        return activities;
    }

    public void setResult(List<ActivitiesBean> activities) {
        this.activities = activities;
    }

    /**
     * A non-static inner class, so each bean holds a reference to an enclosing ActivitiesObject
     * and can only be created through one; Java serialization writes that enclosing object along
     * with the bean.
     */
    public class ActivitiesBean implements Serializable {
        /**
         * Fields are package-private, so classes in this package can read and set them directly
         * without the accessors.
         */
        String activities_id;
        String activities_name;
        String activities_date;
        String activities_starttime;
        String activities_endtime;
        String activities_meal;
        String activities_addr;
        String activities_sign_up_status;
        String is_sign_up;
        String is_read;

        public String getActivities_id() {
            return activities_id;
        }

        public void setActivities_id(String activities_id) {
            this.activities_id = activities_id;
        }

        public String getActivities_name() {
            return activities_name;
        }

        public void setActivities_name(String activities_name) {
            this.activities_name = activities_name;
        }

        public String getActivities_date() {
            return activities_date;
        }

        public void setActivities_date(String activities_date) {
            this.activities_date = activities_date;
        }

        public String getActivities_starttime() {
            return activities_starttime;
        }

        public void setActivities_starttime(String activities_starttime) {
            this.activities_starttime = activities_starttime;
        }

        public String getActivities_endtime() {
            return activities_endtime;
        }

        public void setActivities_endtime(String activities_endtime) {
            this.activities_endtime = activities_endtime;
        }

        public String getActivities_meal() {
            return activities_meal;
        }

        public void setActivities_meal(String activities_meal) {
            this.activities_meal = activities_meal;
        }

        public String getActivities_addr() {
            return activities_addr;
        }

        public void setActivities_addr(String activities_addr) {
            this.activities_addr = activities_addr;
        }

        public String getActivities_sign_up_status() {
            return activities_sign_up_status;
        }

        public void setActivities_sign_up_status(String activities_sign_up_status) {
            this.activities_sign_up_status = activities_sign_up_status;
        }

        public String getIs_sign_up() {
            return is_sign_up;
        }

        public void setIs_sign_up(String is_sign_up) {
            this.is_sign_up = is_sign_up;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
