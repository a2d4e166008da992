/*
 * Caches one HealthyGuardAdapter row's views as the row tag. The three buttons are only looked up
 * for mode 1 rows and stay null in mode 0, while ratingBar is only read in mode 0.
 */
package com.telrono.healthyhelper.module.healthyguard.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.widgets.RKRatingBar;

class HealthyGuardViewHolder {
	  ImageView avatar;
	  TextView name;
	  TextView status;
	  TextView title;
	  TextView hospital;
	  TextView goodAt;
	  RKRatingBar ratingBar;
	  
	  Button actionButton;
	  Button chatButton;
	  Button detailButton;
	  
	  final HealthyGuardAdapter adapter;
	  
	  HealthyGuardViewHolder(HealthyGuardAdapter adapter) {
		  this.adapter = adapter;
	  }
}
