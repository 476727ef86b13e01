package tw.com.belsanex.JiXiangZu.Object;

import java.io.Serializable;

/**
 * The status_code that every api.php reply carries, as text ("200", "1005", ...).
 */
public class BaseObject implements Serializable {
    private String status_code;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }
}
