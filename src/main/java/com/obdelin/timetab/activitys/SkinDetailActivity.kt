/*
 * Previews a bundled asset image from the assets "img/" folder, named by the "NAME" extra that
 * startActivity puts in the intent, and fills the bgImg view with it. Tapping setWallpaperClick
 * saves that same name through SPUtil, shows a toast and closes the screen.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdelin.lib_base.utils.SPUtil
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api
import java.io.IOException

class SkinDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.act_skin_detail_layout

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val fileName = intent.getStringExtra("NAME");
        val bgImg = findViewById<ImageView>(R.id.bgImg)
        val imgFromAssetsFile = getImageFromAssetsFile(fileName)
        bgImg.background = BitmapDrawable(imgFromAssetsFile)

        findViewById<TextView>(R.id.setWallpaperClick).setOnClickListener {
            // Stores only the asset file name, not the decoded image.
            SPUtil.save(mContext, "bg_img", "bg_img_key", fileName)
            ToastUtil.showShort(mContext, "设置成功")
            finish()
        }
    }

    override fun onApiCreate(): Api? = null

    /**
     * Returns null if the asset cannot be opened or decoded, because an IOException is caught and
     * only logged; a null fileName throws at the !! instead.
     */
    private fun getImageFromAssetsFile(fileName: String?): Bitmap? {
        val assetManager = mContext.resources.assets
        var image: Bitmap? = null
        try {
            val inputStream = assetManager.open("img/" + fileName!!)
            image = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    companion object {
        /**
         * Use this to open the screen so the extra key matches what onBaseCreate reads.
         */
        fun startActivity(context: Context, fileName: String) {
            val intent = Intent(context, SkinDetailActivity::class.java)
            intent.putExtra("NAME", fileName)
            context.startActivity(intent)
        }
    }

}
