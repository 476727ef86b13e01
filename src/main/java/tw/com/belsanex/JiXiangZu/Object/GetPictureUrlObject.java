/*
 * Two string lists, img_ary and other_ary, that the GetPictureUrl upload call answers with; each
 * is stored and returned as given, null until set.
 */
package tw.com.belsanex.JiXiangZu.Object;

import java.util.List;

public class GetPictureUrlObject {

    private List<String> img_ary;
    private List<String> other_ary;

    public List<String> getImg_ary() {
        return img_ary;
    }

    public void setImg_ary(List<String> img_ary) {
        this.img_ary = img_ary;
    }

    public List<String> getOther_ary() {
        return other_ary;
    }

    public void setOther_ary(List<String> other_ary) {
        this.other_ary = other_ary;
    }
}
