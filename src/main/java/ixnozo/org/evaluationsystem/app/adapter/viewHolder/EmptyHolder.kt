package ixnozo.org.evaluationsystem.app.adapter.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 *   功能：空
 */

class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
