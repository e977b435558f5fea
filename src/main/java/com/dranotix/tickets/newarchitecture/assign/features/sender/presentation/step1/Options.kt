/*
 * Draws two stacked, full-width, clickable cards: one to assign a ticket to yourself and one to
 * assign it to others. Each card shows only an icon and a fixed label. The choice is not handled
 * here; each tap is passed out through one of the two callbacks.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step1

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dranotix.tickets.R

/**
 * Emits the two cards and a spacer straight into the caller's layout with no wrapping container,
 * so they stack vertically only if the parent is column-like.
 */
@Composable
fun Options(
  onYesCallback: () -> Unit,
  onNoCallback: () -> Unit,
) {
  /** Option to assign for yourself **/
  Card(
    modifier = Modifier
      .fillMaxWidth()
      .clickable {
          // The card keeps no selection state, so every tap calls onYesCallback again.
          onYesCallback()
      },
    shape = RoundedCornerShape(3.dp),
    colors = CardDefaults.cardColors(
      containerColor = Color.White,
    ),
    border = BorderStroke(1.dp, Color(android.graphics.Color.parseColor("#d6d6d6")))
  ) {
    // The Row has no constraints inside the ConstraintLayout, so it sits at the top-start corner.
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
      Row(modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp)) {
        // Uses the built-in person vector, while the second card loads a drawable from app
        // resources.
        Icon(
          imageVector = Icons.Default.Person,
          contentDescription = "Hamburger Icon",
          tint = Color(0xFF545454),
          modifier = Modifier.padding(end = 16.dp)
        )
        Text(
          text = "As it is for way to assign to myself",
          fontSize = 16.sp,
          color = Color(0xFF545454),
          style = TextStyle(fontWeight = FontWeight.W400)
        )
      }
    }
  }
  // Keeps an 8 dp gap between the two cards.
  Spacer(modifier = Modifier.height(8.dp))
  /** Option to create for others**/
  Card(
    modifier = Modifier
      .fillMaxWidth()
      .clickable {
          // Taps on the second card call onNoCallback, the counterpart of onYesCallback.
          onNoCallback()
      },
    shape = RoundedCornerShape(3.dp),
    colors = CardDefaults.cardColors(
      containerColor = Color.White,
    ),
    border = BorderStroke(1.dp, Color(android.graphics.Color.parseColor("#d6d6d6")))
  ) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
      Row(modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp)) {
        // The tint repaints the drawable in the same grey as the text, so its own colours are not
        // shown.
        Icon(
          painter = painterResource(id = R.drawable.tickets_assign_flow_option_1),
          contentDescription = "Hamburger Icon",
          tint = Color(0xFF545454),
          modifier = Modifier.padding(end = 16.dp)
        )
        Text(
          text = "As it is for way to assign to others",
          fontSize = 16.sp,
          color = Color(0xFF545454),
          style = TextStyle(fontWeight = FontWeight.W400)
        )
      }
    }
  }
}
