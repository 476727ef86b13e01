/*
 * Shows the app's terms-of-use text beside an agreement checkbox and lets the user continue only
 * after ticking it. The layout is inflated first and `setUI` then looks up the views inside it, so
 * these calls must keep that order. When the confirm button is pressed with the box ticked,
 * `setNotFirst` records the agreement in shared preferences before `MainActivity` is launched and
 * this screen is closed. Without the tick, the user stays here and a short toast asks them to
 * agree first.
 */
package tw.com.belsanex.JiXiangZu.Main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

/**
 * Relies on the toolbar support inherited from `ToolbarActivity`; the screen keeps no state of its
 * own beyond the three views bound in `setUI`.
 */
public class FirstStartAppActivity extends ToolbarActivity {

    /**
     * These fields stay null until `setUI` runs, so nothing may touch them before `onCreate` has
     * set the content view.
     */
    TextView textViewContract;
    CheckBox isAgree;
    Button buttonConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before `setUI`, because `findViewById` only finds views that belong to the
        // inflated layout.
        setContentView(R.layout.activity_first_start_app);
        setToolbar(getString(R.string.company), false);
        setUI();
    }

    private void setUI(){
        isAgree = findViewById(R.id.isAgree);
        buttonConfirm = findViewById(R.id.buttonConfirm);
        // The listener reads the checkbox state at the moment of the click, so un-ticking the box
        // before pressing confirm blocks moving on.
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this branch writes the preference, so leaving the screen any other way
                // keeps the first-start value unchanged.
                if(isAgree.isChecked()){
                    // The preference is saved before `MainActivity` starts, so any later read of
                    // the flag already sees "false".
                    setNotFirst();
                    Intent i = new Intent(FirstStartAppActivity.this,
                            MainActivity.class);
                    FirstStartAppActivity.this.startActivity(i);
                    // Finishing removes this screen from the back stack, so pressing back in
                    // `MainActivity` does not bring the terms up again.
                    FirstStartAppActivity.this.finish();
                }else{
                    // The unticked case only shows the toast and leaves the screen open, so the
                    // user can tick the box and press confirm again.
                    Toast.makeText(FirstStartAppActivity.this,"請先勾選同意條款!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        textViewContract = findViewById(R.id.textViewContract);
        // The terms are put together in code rather than in a resource, with only the club name
        // taken from `R.string.contractCompany`, so changing that string changes the name in the
        // opening sentence.
        textViewContract.setText("本使用條款（以下簡稱「本條款」）是就範例企業（以下簡稱「本公司」）"+
                "為" +getString(R.string.contractCompany)+ "(以下簡稱社團)所提供社團通訊錄相關產品與服務（以下簡稱「本服務」）"+
                "的使用條件，由使用本服務的用戶（以下簡稱「用戶」）與社團間訂定的條款。"+
                "\n\n"+
                "一、定義\n"+
                "1. 本條款所稱之「用戶」，為下載此APP成功者。\n"+
                "2. 本條款所稱之「會員」，為依照社團所定之加入會員程序加入完成並通過認證者。 \n\n"+

                "二、對於條款的同意表示\n"+
                "1. 當用戶使用本服務時，即表示同意及遵守本條款的規定事項及相關法律之規定。\n"+
                "2. 社團保留有審核加入會員資格之權利，另外已加入會員者，社團亦保留有解除其會員資格之權利。 \n"+
                "3. 當用戶註冊成功為會員時，即同意個人資料由該所屬之社團進行維護保管。\n"+
                "4. 本條款之修訂，適用於所有用戶，當社團修訂本服務條款時，將於此APP上公告。\n\n"+

                "三、隱私權保護 \n"+
                "1. 社團尊重用戶的隱私權。\n"+
                "2. 社團提供簡訊驗證及帳戶密碼登入之功能，以保護個人資料。\n\n"+

                "四、帳號\n"+
                "1. 用戶於使用本服務時，如註冊成會員，其本身相關資料，應提供真實、正確且完整的資料，"+
                "並經常進行修改以更新資料。若所提供的資料有錯誤或不符等現象，社團有權暫停或終止該帳號"+
                "，並拒絕其繼續使用本服務。\n"+
                "2. 會員須善盡帳號及密碼的使用與管理之責任，利用該密碼所進行的一切行為均視為會員本人的行為，"+
                "須自行負擔全部責任。\n"+
                "3. 會員之帳號及密碼遺失，或發現無故遭第三者盜用時，應立即通知社團連絡掛失，因未即時通知，"+
                "導致本服務無法有效防止及修改時，所造成的所有損失，會員應自負全責。另上述通知不得解釋為社團"+
                "或本公司對會員負有任何形式之賠償或補償之責任或義務。\n"+
                "4. 每次結束使用本服務，執行會員之登出，以確保會員權益。 \n"+
                "5. 盜用第三者會員之帳號及密碼，導致第三者或本公司遭其他第三人或行政機關之調查或追訴時，"+
                "第三者會員或本公司有權向盜用之用戶請求損害賠償，包括但不限於訴訟費用、律師費及商譽損失等。\n"+
                "6. 本服務的帳號專屬於會員個人。會員於本服務的所有使用權皆不得轉讓、出借予第三人或使第三人繼承。\n"+
                "7. 社團認為會員違反本條款或有違反之虞時，得在不事先通知會員的情形下對該帳號進行停權或刪除。\n"+
                "8. 自帳號刪除時起，會員於本服務的所有使用權不論任何理由均為消滅。即便是會員不慎刪除帳號，"+
                "原有的帳號亦無法回復，敬請留意。\n"+
                "9. 會員登錄資料不得有偽造、不實等之情事，一經發現社團可拒絕其加入會員資格之權利。"+
                "並得以暫停或終止其會員資格，若違反中華民國相關法律，亦將依法追究。 \n"+
                "10. 社團具有更改各項服務內容或終止任一會員帳戶服務之權利。\n"+
                "11. 若會員決定不刊登會員資料或終止社團會員資格，可直接以電子郵件的方式通知社團或是由社團"+
                "所提供之機制進行取消，社團將儘快註銷會員資料。 \n"+
                "12. 會員有通知取消社團會員資格之義務，並自停止社團會員身份之日起（以社團電子郵件發出日期為準）"+
                "，喪失所有本服務所提供之權益。 \n"+
                "13. 為避免惡意情事發生致使會員應享權益損失，當會員通知社團停止會員身份時，社團將再次以電子郵件"+
                "確認無誤後，再進行註銷會員資格。\n\n"+

                "五、使用行為 \n"+
                "1.用戶與會員使用本服務之一切行為必須符合當地或國際相關法令規範；"+
                "對於使用者的一切行為，用戶與會員須自行負擔全部責任。 \n"+
                "2.會員同意絕不為非法之目的或以非法方式使用本服務，與確實遵守中華民國相關法規及網際網路之國際慣例，"+
                "並保證不得利用本服務從事侵害他人權益或違法之行為。 \n\n"+

                "六、禁止事項\n"+
                "用戶與會員於使用本服務時不得從事下列所述行為：\n"+
                "1. 違反法令、法院判決、裁定或命令或具有法令拘束力的行政措施的行為。 \n"+
                "2. 恐有危害公共秩序或善良風俗的行為。 \n"+
                "3. 侵害社團或第三人的著作權、商標權、專利權等智慧財產權、名譽權、隱私權、其他法令或契約規定權利的行為。 \n"+
                "4. 投稿或傳送內容有過度暴力的表現、性暗示過度露骨的表現、涉及人種、國籍、信仰、性別、社會地位、家世等有關歧視的表現、引誘或助長自殺、自傷行為或濫用藥物的表現、其他包含反社會情節在內等使人感到不愉快的表現的行為。 \n"+
                "5. 偽裝成社團或第三人的行為或故意散布不實資訊的行為。\n"+
                "6. 對反社會勢力提供利益或其他協助的行為。\n"+
                "7. 勸誘參與宗教活動或宗教團體的行為。\n"+
                "8. 不當蒐集、公開或提供他人的個人資料、註冊資料、使用記錄資料等的行為。\n"+
                "9. 干擾本服務的伺服器或網路系統的行為、利用BOT、作弊工具、其他技術性手段不當操作服務的行為、故意利用本服務漏洞的行為、超出必要限度重複同一問題等對社團提出不當洽詢或要求的行為、其他妨礙社團經營本服務或其他用戶使用本服務，並製造干擾的行為。\n"+
                "10. 支援或助長符合前述任一行為的行為。\n"+
                "11. 其他社團判斷為不適當的行為。\n\n"+

                "七、本公司專有權利 \n"+
                "1. 本服務所載，或本服務所連結之一切軟體或內容，均受其著作權或其他專有權利或法律所保障。 \n"+
                "2. 當會員傳輸資料至本公司提供之服務時，即同意此一資料為本公司使用。\n"+
                "3. 所有頁面出現之廣告看板與活動訊息，所有權及經營權均為社團與本公司所有，使用者除事先取得社團"+
                "與本公司同意外，不得自行使用所有訊息。 \n"+
                "4. 對於會員所登錄之個人資料，會員同意本公司得於合理之範圍內蒐集、處理、保存、傳遞及使用該等"+
                "資料，以提供使用者其他資訊或服務、或作成會員統計資料、或進行關於網路行為之調查或行銷研究。\n\n"+

                "八、免責事項 \n"+
                "1. 下列情形發生時，社團與本公司有權可以停止、中斷提供本服務： \n"+
                "a) 對本服務相關軟硬體設備進行更換、升級、保養或施工時。 \n"+
                "b) 發生突發性之電子通信設備故障時。 \n"+
                "c) 天災或其他不可抗力之因素致使本網站無法提供服務時。 \n"+
                "2. 社團對於使用者在使用本服務或使用本服務所致生之任何直接、間接、衍生之財產或非財產之損害，"+
                "不負賠償責任。\n"+
                "3. 社團對使用本服務之用途或所產生的結果，不負任何保證責任，亦不保證與本服務相關之軟體無缺失或會予以修正。 \n"+
                "4. 社團無須對發生於本服務或透過本服務所涉及之任何恐嚇、誹謗、猥穢或其他一切不法行為對會員或任何人負責。 \n"+
                "5. 對於用戶(含會員)透過本服務所取得，或透過本服務之其他會員所刊登、銷售或交付之任何貨品或服務，"+
                "應自行承擔其可能風險或依法向商品或服務提供者交涉求償，與社團完全無關，社團均不負任何責任。\n\n"+

                "九、智慧財產權的保護 \n"+
                "1. 本服務所使用之軟體、程式及其所有內容，包括但不限於著作、圖片、檔案、資訊、資料、網站架構、網頁設計，均由本公司或其他權利人依法擁有其智慧財產權，包括但不限於商標權、專利權、著作權、營業秘密與專有技術等。 \n"+
                "2. 任何人不得逕行使用、修改、重製、公開播送、改作、散布、發行、公開發表、進行還原工程、解編或反向組譯。如欲引用或轉載前述之軟體、程式或網站內容，必須依法取得本公司或其他權利人的事前書面同意。如有違反之情事，應對本服務或其他權利人負損害賠償責任（包括但不限於訴訟費用及律師費用等）。\n\n"+

                "十、其他規定 \n"+
                "1. 本條款，免責之內容，亦構成本使用條款之一部分。 \n"+
                "2. 凡因使用本服務所生之爭執，均以台灣臺中地方法院為第一審管轄法院。 \n"+
                "3. 若因您使用本服務之任何行為，導致本公司遭第三人或行政機關之調查或追訴時，本公司有權向您請求損害賠償，"+
                "包括但不限於訴訟費用、律師費及商譽損失等。");
    }

    //使用者已同意條款,存入已不是第一次開啟應用程式
    private  void setNotFirst(){
        // `MODE_PRIVATE` limits the "Contact" preferences file to this app; any code that checks
        // the flag must open the same file name.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "Contact", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The flag is stored as the string "false", not as a boolean, so readers must use
        // `getString` with the same key from `R.string.isFirstStart` and compare the text.
        editor.putString(getString(R.string.isFirstStart),"false");
        // `apply` updates the in-memory preferences at once and writes to disk in the background,
        // so the value is already visible when `MainActivity` starts, even though the disk write
        // may still be pending.
        editor.apply();
    }
}
