/*
 * Gives typed access to a layout with a LinearLayout root that holds a separate LinearLayout, a
 * plain View and a TextView. Both inflate overloads inflate the layout and pass the root to bind.
 * bind finds the three children by id in order. It then stores the root twice, as rootView and as
 * surveyQuestionContainer. If a child is absent, bind throws a NullPointerException naming the
 * first missing id.
 */
package com.ralrazo.apps.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrazo.apps.androidapp.R;

public final class ItemSurveyQuestionBinding implements ViewBinding {
  /**
   * The same object as surveyQuestionContainer. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by its own id. It is distinct from the root, which is held in
   * rootView and surveyQuestionContainer.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView questionDescription;

  /**
   * Not looked up by id: bind assigns the root view itself to this field.
   */
  @NonNull
  public final LinearLayout surveyQuestionContainer;

  private ItemSurveyQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull View divider,
      @NonNull TextView questionDescription,
      @NonNull LinearLayout surveyQuestionContainer) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.questionDescription = questionDescription;
    this.surveyQuestionContainer = surveyQuestionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static ItemSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. parent only supplies layout params, and addView attaches when
    // asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_survey_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurveyQuestionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Each break leaves id naming the failed lookup. Example: if divider is absent, container is
    // found, question_description is skipped, and the message names divider.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.question_description;
      TextView questionDescription = ViewBindings.findChildViewById(rootView, id);
      if (questionDescription == null) {
        break missingId;
      }

      // The root cast needs no id. A root that is not a LinearLayout fails here with a
      // ClassCastException after the three lookups succeed.
      LinearLayout surveyQuestionContainer = (LinearLayout) rootView;

      return new ItemSurveyQuestionBinding((LinearLayout) rootView, container, divider,
          questionDescription, surveyQuestionContainer);
    }
    // This point is reached only through a break, so id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
