package tw.com.belsanex.JiXiangZu.Other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

/**
 * Feedback form: filled from the member's data, sent with OpinionReactionModel.
 */
public class OpinionReactionActivity extends ToolbarActivity {

    OpinionReactionModel model;
    Button buttonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_reaction);
        setToolbar("意見反應", true);
        model = new OpinionReactionModel(this);
        buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.netWorkSendMessage();
            }
        });
        model.netWorkMemberInfo();
    }
}
