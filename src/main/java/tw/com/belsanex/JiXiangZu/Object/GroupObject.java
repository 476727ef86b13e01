package tw.com.belsanex.JiXiangZu.Object;

import java.util.List;

/**
 * Reply of E4: the departments that group search offers.
 */
public class GroupObject extends BaseObject {
    private List<DepartmentBean> department;

    public List<DepartmentBean> getDepartment() {
        return department;
    }

    public void setDepartment(List<DepartmentBean> department) {
        this.department = department;
    }

    public class DepartmentBean {
        String department_code;
        String department_name;

        public String getDepartment_code() {
            return department_code;
        }

        public void setDepartment_code(String department_code) {
            this.department_code = department_code;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }
    }
}
