/*
 * Click handler installed as StudyActivity's right title button; each click starts SearchActivity
 * from that activity with a plain intent and no extras.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.search.SearchActivity;

class SearchClickListener
  implements View.OnClickListener
{
  final StudyActivity activity;

  SearchClickListener(StudyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.startActivity(new Intent(this.activity, SearchActivity.class));
  }
}
