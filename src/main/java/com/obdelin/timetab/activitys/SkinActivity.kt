/*
 * Shows every image found in the assets/img folder as a two-column grid of rounded, center-cropped
 * thumbnails, and opens the detail screen for the tapped one. initData decodes each asset into a
 * Bitmap and stores its file name in a second list at the same index, so a grid position finds the
 * matching name to pass to SkinDetailActivity. initView builds the adapter first, because initData
 * notifies it.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.RecyUtils
import com.obdelin.timetab.utils.baserecycler.RecyclerAdapter
import com.obdelin.timetab.utils.baserecycler.RecyclerViewHolder

import java.io.IOException
import java.io.InputStream

/**
 *包名: com.obdelin.timetab.activitys
 *描述: 皮肤页面
 */
class SkinActivity: BaseActivity() {

    companion object{
        fun startActivity(context: Context){
            context.startActivity(Intent(context, SkinActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_skin_layout

    override fun onApiCreate(): Api?=null

    override fun getTitleView(): View? = null

    //存储主题
    private val skinArray: ArrayList<Bitmap> = ArrayList()
    //存储主题名称
    private val nameArray: ArrayList<String> = ArrayList()

    /**
     * Adapter over skinArray; it is assigned in initView and must exist before initData runs.
     */
    private lateinit var skinAdapter: RecyclerAdapter<Bitmap>

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        //Assets/img 目录下的所有文件，并存入数组中
        val arrayNames = assets.list("img")
        if (arrayNames != null) {
            for (s in arrayNames) {
                // Both lists gain one entry per name in the same step, which keeps them aligned.
                // Because of the forced non-null, every listed asset must decode.
                skinArray.add(getImageFromAssetsFile(s)!!)
                nameArray.add(s)
            }
        }
        skinAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }

        skinAdapter= object : RecyclerAdapter<Bitmap>(skinArray) {
            override fun getLayoutIdType(viewType: Int): Int =R.layout.adapter_skin

            override fun bindData(
                holder: RecyclerViewHolder,
                item: Bitmap,
                position: Int
            ) {
                val img = holder.findViewById<ImageView>(R.id.adapterImg)
                // RoundedCorners takes a radius in pixels, so 4 means 4 px on any screen density.
                Glide.with(mContext)
                    .load(item)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(4))
                    )
                    .into(img)
            }
        }
        // Lays the grid out with two columns per row.
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=skinAdapter

        //item 点击事件
        skinAdapter.setOnItemClickListener { _, position ->
            SkinDetailActivity.startActivity(mContext, nameArray[position])
        }
    }


    /**
     * 加载Assets包下的资源图像
     * @param fileName 图像名称
     * @return 图像，读取失败时为null
     */
    private fun getImageFromAssetsFile(fileName: String?): Bitmap? {
        // The result stays null when opening the asset throws; BitmapFactory can also return null
        // for data it cannot decode.
        var image: Bitmap? = null
        val am: AssetManager = mContext.getResources().getAssets()
        try {
            // The 'img/' prefix puts back the folder part that assets.list leaves off each name.
            val inputStream: InputStream = am.open("img/" + fileName!!)
            image = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

}
