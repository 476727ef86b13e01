package tw.com.belsanex.JiXiangZu.Setting;

/**
 * A fragment that wants Back before its activity gets it.
 */
public interface FragmentBackHandler {
    /**
     * @return true when the fragment took the back press
     */
    boolean onBackPressed();
}
