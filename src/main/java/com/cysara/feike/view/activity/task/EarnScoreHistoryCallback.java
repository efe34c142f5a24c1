/*
 * Handles each page of earned-score history for EarnScoreHistoryFragment by writing into the
 * fragment's package-visible fields. It ends the pull-to-refresh animation, shows the total
 * competency score, hands paging info to the adapter and appends the page's items. Once the
 * adapter reports no more pages, it switches pull-up loading off. A null response shows a toast,
 * and exceptions are logged under the fragment's TAG.
 */
package com.cysara.feike.view.activity.task;

import android.widget.Toast;

import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.R;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.CompetencyEarnScore;
import com.cysara.feike.domain.task.CompetencyEarnScoreList;
import com.app.http.task.callback.ResultCallback;

import java.util.List;

class EarnScoreHistoryCallback implements ResultCallback<CompetencyEarnScoreList> {

    final EarnScoreHistoryFragment fragment;

    EarnScoreHistoryCallback(EarnScoreHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CompetencyEarnScoreList data, String json, boolean cache) {
        try {
            // Runs before the null check so the refresh indicator stops even when the response is
            // missing.
            fragment.listView.onRefreshComplete();
            if (data != null) {
                fragment.scoreList = data;
                fragment.totalScoreView.setText(fragment.getString(R.string.task_sub_competency_score, fragment.scoreList.getMyCompetencyScore()));

                PageInfoParserBean pageInfoParserBean = data.getPageInfo();
                fragment.adapter.setPageInfo(pageInfoParserBean);
                List<CompetencyEarnScore> items = data.getContent();
                // A cached response copies its items into the fragment's shared scores list; a
                // fresh one passes that list to the adapter through setItems, and the page's
                // content is appended afterwards in both cases.
                if (cache) {
                    fragment.scores.addAll(items);
                } else {
                    fragment.adapter.setItems(fragment.scores, false);
                }
                fragment.adapter.appendItems(data.getContent());

                if (!fragment.adapter.hasMore()) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Logger.logError(EarnScoreHistoryFragment.TAG, ex);
        }
    }

}
