/*
 * Draws a swipe-right-to-delete backdrop for RecyclerView rows. As a row slides, onChildDraw
 * paints a vertical red gradient over the uncovered strip, a delete icon centred vertically and a
 * "Delete" label under it, then lets ItemTouchHelper move the row. Dragging is disabled, and
 * subclasses supply onSwiped.
 */
package com.torvoria.ui.wishlist.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torvoria.R

abstract class SwipeToDeleteCallback(val context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

    private val deleteIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_delete)
    private val intrinsicWidth = deleteIcon?.intrinsicWidth
    private val intrinsicHeight = deleteIcon?.intrinsicHeight

    /**
     * The gradient below is built once from this array at construction, so later assignments do
     * not change the drawn background.
     */
    var colors: IntArray = intArrayOf(Color.parseColor("#FFF5515F"), Color.parseColor("#FFD11763"))

    private val background =
        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
    /**
     * CLEAR mode erases pixels to transparent instead of painting them.
     */
    private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }


    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        // A zero offset with no finger down means the swipe was released back to rest, so the
        // backdrop is cleared instead of drawn.
        val isCancelled = dX == 0f && !isCurrentlyActive

        if (isCancelled) {
            clearCanvas(c, itemView.left.toFloat(), itemView.top.toFloat(), itemView.left + dX, itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
        background.draw(c)

        // The left margin equals the vertical gap: for a 120 px row and a 48 px icon, gap and
        // margin are both 36, so the icon spans 36 to 84 from the row's left. The !! throws if the
        // drawable failed to load.
        val deleteIconTop = itemView.top + (itemHeight - intrinsicHeight!!) / 2
        val deleteIconMargin = (itemHeight - intrinsicHeight) / 2
        val deleteIconLeft = itemView.left + deleteIconMargin
        val deleteIconRight = deleteIconLeft + intrinsicWidth!!
        val deleteIconBottom = deleteIconTop + intrinsicHeight

        deleteIcon?.bounds = Rect(
                deleteIconLeft,
                deleteIconTop,
                deleteIconRight,
                deleteIconBottom
        )

        deleteIcon?.draw(c)

        // The label's centre sits just left of the icon's right edge, half the margin below the
        // icon; margin / 2 is integer division.
        drawText(c, "Delete", deleteIconRight - deleteIconMargin * 0.05f, deleteIconBottom.toFloat() + deleteIconMargin / 2)

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun drawText(canvas: Canvas, text: String, x: Float, y: Float) {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.style = Paint.Style.FILL
        p.color = Color.WHITE
        p.textSize = context.resources.getDimension(R.dimen.font_extra_small)

        val r = Rect()
        p.getTextBounds(text, 0, 1, r)

        canvas.drawText(text, x - getHalfTextWidth(text, r), y, p)
    }

    /**
     * Estimates half the text width as half of the first character's bounds.right, times the
     * length: with bounds.right 20, "Delete" gives 10 + 10 × 5 = 60.
     */
    private fun getHalfTextWidth(text: String, bounds: Rect): Float {
        return if (TextUtils.isEmpty(text)) {
            0F
        } else {
            val halfWidth: Float = (bounds.right / 2).toFloat()
            val symbolCount = text.length

            val numbersWidth = halfWidth * (symbolCount - 1)

            halfWidth + numbersWidth
        }
    }

    private fun clearCanvas(c: Canvas?, left: Float, top: Float, right: Float, bottom: Float) {
        c?.drawRect(left, top, right, bottom, clearPaint)
    }
}
