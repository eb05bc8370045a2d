/*
 * Hosts the main screen: a drawer, a top ad banner and a tab pager of movie categories, built from
 * shared data in Data.instance and refreshed from the server through ServiceFactory. onCreate
 * wires the toolbar and drawer and starts category loading. If the cached version record has a
 * limitVersion above the installed versionCode, it shows an update dialog that offers only
 * download or exit. Category data comes from memory, which is re-fetched in the background after
 * ten minutes, or from a first request that renders when it arrives. refreshContent swaps staged
 * data in, builds the banner and tabs, then runs checkAppVersion.
 */
package com.sollano.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.common.extensions.ToastUtil.showToast
import com.google.gson.Gson
import com.sollano.Data
import com.sollano.MenuConfig
import com.sollano.R
import com.sollano.adapter.CategoryPagerAdapter
import com.sollano.dto.AdDto
import com.sollano.dto.AdUrl
import com.sollano.dto.MovieCategory
import com.sollano.dto.VersionDto
import com.sollano.service.DownloadApkService
import com.sollano.utils.FileCache
import com.sollano.utils.api.ServiceFactory

import rx.Subscriber

import org.apache.commons.lang3.time.DateUtils

import rx.schedulers.Schedulers

import java.net.ConnectException
import java.util.Date

/**
 * Acts as its own navigation listener, click listener, banner adapter and banner delegate, so the
 * drawer and banner call back into the methods below.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    private var backPressed : Boolean = false // 按下后退键后，接口调用失败不再重试
    /**
     * Loaded from the file cache in onCreate and checkAppVersion, or from the server in
     * checkAppVersion; the update dialog's OK button reads its downloadUrl.
     */
    private var latestVersion : VersionDto? = null
    private var updateDialogView : View? = null
    /**
     * Created only when the forced-update check in onCreate passes; onDestroy dismisses it if it
     * exists.
     */
    private var updateDialog : Dialog? = null
    private var updateOkButton : Button? = null
    private var updateCancelButton : Button? = null
    /**
     * Matched in onRequestPermissionsResult; any other request code goes to the superclass.
     */
    private val permissionRequestCode = 1
    /**
     * FileCache key for the category JSON; the next key holds its save time. Both are written
     * after each successful category load.
     */
    private val movieCategoryName = "movieCategory"
    private val movieCategoryTimeName = "movieCategoryTime"
    /**
     * FileCache keys for the version JSON and for the time of the last successful version check.
     */
    private val appVersionName = "appVersion"
    private val appVersionTimeName = "appVersionTime"
    /**
     * Set in onCreate before startDataLoad, because refreshContent and checkAppVersion dereference
     * it with !!.
     */
    private var gson : Gson? = null
    /**
     * Each view is looked up on first use, so the first use must come after setContentView in
     * onCreate.
     */
    private val drawer_layout by lazy { findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val nav_view by lazy { findViewById<NavigationView>(R.id.nav_view) }
    private val banner_main_default by lazy { findViewById<BGABanner>(R.id.banner_main_default) }
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager) }
    private val tab_layout by lazy { findViewById<TabLayout>(R.id.tab_layout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar : Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toggle links the toolbar's home button to the drawer, and syncState matches the icon
        // to the drawer's current state.
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        gson = Gson()
        nav_view.setNavigationItemSelectedListener(this)
        val headerView = nav_view.getHeaderView(0)
        // The header button's click goes to onClick, which treats it like a back press.
        headerView.findViewById<ImageButton>(R.id.id_head_button).setOnClickListener(this)

        // Loading starts before the cached version is read. When categories are already in memory,
        // it renders synchronously and runs checkAppVersion first.
        startDataLoad()

        val downPacMgr = packageManager
        val downPacInfo = downPacMgr.getPackageInfo(packageName, 0)
        val versionCode = downPacInfo.versionCode

        // A read or parse failure only prints the trace and leaves latestVersion unchanged.
        try {
            val versionContent = FileCache(this).readCache(appVersionName)
            if (versionContent != ""){
                latestVersion = gson!!.fromJson(versionContent, VersionDto::class.java)
            }
        } catch (ex : Exception) {
            ex.printStackTrace()
        }

        // Forced update: installed versionCode 5 with limitVersion 7 shows the dialog, and a
        // versionCode of 7 or more skips it. Cancel exits the process, so only the download path
        // continues.
        if (latestVersion != null && versionCode < latestVersion!!.limitVersion){
            updateDialog = Dialog(this)
            updateDialogView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null)
            updateOkButton = updateDialogView!!.findViewById(R.id.update_id_ok)
            updateCancelButton = updateDialogView!!.findViewById(R.id.update_id_cancel)
            val versionTextView : TextView = updateDialogView!!.findViewById(R.id.update_version)
            val sizeTextView : TextView = updateDialogView!!.findViewById(R.id.update_size)
            versionTextView.text = getString(R.string.update_version) + latestVersion!!.name
            sizeTextView.text = getString(R.string.update_version_size) + latestVersion!!.size
            // Starts DownloadApkService with the cached downloadUrl and showName 1; banner
            // downloads pass 0.
            updateOkButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val downloadUrl = latestVersion!!.downloadUrl
                    val downloadIntent = Intent()
                    downloadIntent.putExtra("downloadUrl", downloadUrl)
                    downloadIntent.putExtra("showName", 1)
                    downloadIntent.setClass(this@MainActivity, DownloadApkService::class.java)
                    startService(downloadIntent)
                }
            })
            updateCancelButton!!.setOnClickListener(ExitClickListener)
            updateDialog!!.setContentView(updateDialogView)
            updateDialog!!.window.setGravity(Gravity.CENTER)
            updateDialog!!.show()
            // Back presses without repeats and touches outside the dialog are kept from dismissing
            // it.
            updateDialog!!.setOnKeyListener(ExitKeyListener)
            updateDialog!!.setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window goes away. It is null when no update was forced.
        updateDialog?.dismiss()
        super.onDestroy()
    }

    private fun startDataLoad() {
        // 请求初始数据
        initCategoryData()
    }

    @SuppressLint("MissingPermission")
    private fun initCategoryData() {
        // 请求初始数据
        if (Data.instance.imei == ""){
            try {
                val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                Data.instance.imei = telephonyManager.simSerialNumber
            }catch (e: Exception){
                e.printStackTrace()
                Data.instance.imei = ""
            }
        }
        // With no categories in memory, this makes a first request that renders on arrival.
        // Otherwise it renders the in-memory data now and may refresh it in the background.
        if (Data.instance.movieCategory == null){
            loadCategories(Data.instance.imei, true)
        }else {
            refreshContent()
            // 超过10分钟，则重新获取数据
            if (System.currentTimeMillis() - Data.instance.lastUpdate > 600000){
                // Last update 11 minutes ago gives 660000 > 600000. The refreshed data waits in
                // subCategory and adSubMap until the next refreshContent.
                loadCategories(Data.instance.imei, false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Only the search action is handled here; other items fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                val searchIntent = Intent()
                searchIntent.setClass(this, SearchActivity::class.java)
                startActivity(searchIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * When firstRequest is true, this fills the live fields (movieCategory, adMap) and renders.
     * When it is false, it fills the staging fields (subCategory, adSubMap) that refreshContent
     * swaps in later. Either way the JSON and its time are cached to file. Callbacks run on the io
     * thread because no observeOn is set.
     */
    private fun loadCategories(imei: String, firstRequest: Boolean){
        val clientService = ServiceFactory(this).createService(getString(R.string.domain), imei)
        clientService.movieCategories.subscribeOn(Schedulers.io()).subscribe(object : Subscriber<MovieCategory>(){
            override fun onNext(movieCategory: MovieCategory?) {
                movieCategory?.let {
                    if (firstRequest) {
                        Data.instance.movieCategory = movieCategory // 全局数据压入Data
                    }else{
                        Data.instance.subCategory = movieCategory // 全局数据压入Data
                    }
                    // Groups ads by categoryId: ads with ids 3, 3, 5 give {3: [a, b], 5: [c]}.
                    val navHomeAds : HashMap<Int?, ArrayList<AdDto>> = HashMap()
                    movieCategory.adDtoList?.let {
                        for (item in it){
                            val cacheList = navHomeAds[item.categoryId]
                            if (cacheList == null){
                                val listItem : ArrayList<AdDto> = arrayListOf()
                                listItem.add(item)
                                navHomeAds[item.categoryId] = listItem
                            }else{
                                cacheList.add(item)
                            }
                        }
                    }
                    // The map is cleared before putAll, so ads from earlier loads do not linger.
                    if (firstRequest){
                        Data.instance.adMap.clear()
                        Data.instance.adMap.putAll(navHomeAds)
                    }else{
                        Data.instance.adSubMap.clear()
                        Data.instance.adSubMap.putAll(navHomeAds)
                    }
                    Data.instance.imei = imei
                    // Read by initCategoryData for the 10-minute staleness check.
                    Data.instance.lastUpdate = System.currentTimeMillis()
                    if (firstRequest){
                        // Rendering touches views, so it is posted to the main thread. Background
                        // refreshes do not render here.
                        Handler(Looper.getMainLooper()).post {
                            refreshContent()
                        }
                    }
                    val jsonString = Gson().toJson(movieCategory)
                    FileCache(this@MainActivity).writeCache(jsonString, movieCategoryName)
                    FileCache(this@MainActivity).writeCache(Data.instance.lastUpdate.toString(), movieCategoryTimeName)
                }
            }

            override fun onCompleted() {
            }

            override fun onError(ex: Throwable?) {
                // A retry needs an error other than ConnectException, no back press, fewer than 3
                // retries so far, and a first request. tryCount is never reset here, so errors at
                // counts 0, 1 and 2 retry, and the count then reaches 3 and later errors are
                // dropped. Background refresh errors are silent.
                if (ex !is ConnectException && !backPressed && tryCount < 3){
                    if (firstRequest){
                        // The toast is posted to the main thread because this callback runs on the
                        // io thread.
                        Handler(Looper.getMainLooper()).post {
                            showNetworkToast()
                        }
                        tryCount++
                        loadCategories(imei, firstRequest)
                    }
                }
            }
        })
    }

    private fun showNetworkToast() {
        val content = getString(R.string.network_connect)
        showToast(this, content, 0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Stops further category retries in loadCategories; the key still goes on to default
            // handling.
            backPressed = true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer, and only a press with the drawer closed reaches the
        // default handling.
        if (drawer_layout.isDrawerOpen(GravityCompat.START))
            drawer_layout.closeDrawer(GravityCompat.START)
        else
            super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_head_button -> {
                // The drawer header button acts like back, so with the drawer open it closes the
                // drawer.
                onBackPressed()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // Every result must be granted: [granted, denied] gives 1 of 2 and shows the denial
            // toast. An empty result array counts as fully granted and reloads.
            var granted = 0
            for (index in 0 until grantResults.size){
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) granted++
            }
            if (granted == grantResults.size) {
                initCategoryData()
            } else {
                val content = getString(R.string.permission_denied)
                showToast(this, content, 0)
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Shared retry counter for first category requests, incremented in loadCategories' onError.
     */
    private var tryCount = 0
    /**
     * Requires Data.instance.movieCategory to be non-null, since it is dereferenced with !!. This
     * holds from initCategoryData's else branch or after a first request stored it.
     */
    private fun refreshContent() {
        // Staged ads replace the live map, then the staging map is emptied so the swap happens
        // only once.
        if (Data.instance.adSubMap.size > 0){
            Data.instance.adMap.clear()
            Data.instance.adMap.putAll(Data.instance.adSubMap)
            Data.instance.adSubMap.clear()
        }
        // 取得第一个Tab的广告
        val tabOneAds = Data.instance.adMap[MenuConfig.instance.tabOne]
        val imgUrls = arrayListOf<String>()
        val tips = arrayListOf<String>()
        if (tabOneAds != null && tabOneAds.size > 0) {
            banner_main_default.setDelegate(this)
            // Autoplay is on only with more than one ad.
            banner_main_default.setAutoPlayAble(tabOneAds.size > 1)
            for (item in tabOneAds) {
                // Relative paths are joined to the domain, so "img/a.jpg" becomes domain +
                // "/img/a.jpg"; http and https URLs are kept as they are.
                imgUrls.add(if (item.picUrl.startsWith("http://") || item.picUrl.startsWith("https://")) item.picUrl else getString(R.string.domain) + "/" + item.picUrl)
                // One empty tip per image keeps the tip list the same length as the URL list.
                tips.add("")
            }
            banner_main_default.setAdapter(this)
            banner_main_default.setData(imgUrls, tips)
        }else{
            // With no tab-one ads, the banner collapses to zero height at full width.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            banner_main_default.layoutParams = layoutParams
        }
        // The same one-time staging swap, applied to categories.
        if (Data.instance.subCategory != null){
            Data.instance.movieCategory = Data.instance.subCategory
            Data.instance.subCategory = null
        }
        val categoryList = Data.instance.movieCategory
        // Tabs are built only for a non-empty list. Otherwise the pager keeps whatever adapter it
        // had.
        if (categoryList!!.categoryDtoList != null && categoryList.categoryDtoList!!.isNotEmpty()) {
            val adapter = CategoryPagerAdapter(categoryList.categoryDtoList!!, supportFragmentManager)
            viewpager.adapter = adapter
            tab_layout.setupWithViewPager(viewpager)
            tab_layout.tabMode = TabLayout.MODE_SCROLLABLE
        }
        checkAppVersion()
    }

    /**
     * Decides whether to hide the red point on the about item. If the last successful check is
     * over 60000 ms old it asks the server; otherwise it uses the cached record. On every path the
     * point stays only when the latest code is greater than the installed versionCode. For
     * example, latest 12 against installed 11 returns early, while 11 against 11 hides it.
     */
    private fun checkAppVersion(){

        var lastUpdate : Long = 0
        try {
            // A missing or unparsable time leaves lastUpdate at 0, which makes the difference
            // exceed 60000 and forces a server check.
            val lastUpdateStr = FileCache(this).readCache(appVersionTimeName)
            if (lastUpdateStr != ""){
                lastUpdate = lastUpdateStr.toLong()
            }
        } catch (ex : Exception) {
            ex.printStackTrace()
        }

        if (System.currentTimeMillis() - lastUpdate > 60000) {
            val imei = Data.instance.imei
            val downPacMgr = packageManager
            val downPacInfo = downPacMgr.getPackageInfo(packageName, 0)
            val currentVersion = downPacInfo.versionCode
            val currentTime = Date()
            currentTime.time = lastUpdate
            val useVer = if (DateUtils.isSameDay(Date(), currentTime)) 0 else currentVersion // 若DateUtils判定当前时间与上次缓存时间相同，则version传0
            val clientService = ServiceFactory(this).createService(getString(R.string.domain), imei)
            // Runs on the io thread with no observeOn; only the visibility change is posted to the
            // main looper.
            clientService.getVersion(useVer).subscribeOn(Schedulers.io()).subscribe(object : Subscriber<VersionDto>(){
                override fun onNext(version: VersionDto?) {
                    version?.let {
                        val jsonString = gson!!.toJson(it)
                        latestVersion = it
                        // Caching the record and the check time makes calls within the next minute
                        // use the cache.
                        FileCache(this@MainActivity).writeCache(jsonString, appVersionName)
                        FileCache(this@MainActivity).writeCache(System.currentTimeMillis().toString(), appVersionTimeName)

                        val downPacMgr = packageManager
                        val downPacInfo = downPacMgr.getPackageInfo(packageName, 0)
                        if (latestVersion != null && latestVersion!!.code > downPacInfo.versionCode){
                            return
                        }else{
                            val navView = findViewById<NavigationView>(R.id.nav_view)
                            val navAbout = navView.menu.findItem(R.id.nav_about)
                            val actionView: View = navAbout.actionView
                            val redPoint = actionView.findViewById<TextView>(R.id.red_point)
                            Handler(Looper.getMainLooper()).post {
                                redPoint.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onCompleted() {
                }

                // On failure it falls back to the cached record and applies the same rule. The
                // check time is not written, so the next call asks the server again.
                override fun onError(ex: Throwable?) {
                    try {
                        val versionContent = FileCache(this@MainActivity).readCache(appVersionName)
                        if (versionContent != ""){
                            latestVersion = gson!!.fromJson(versionContent, VersionDto::class.java)
                        }
                    } catch (ex : Exception) {
                        ex.printStackTrace()
                    }
                    val downPacMgr = packageManager
                    val downPacInfo = downPacMgr.getPackageInfo(packageName, 0)
                    if (latestVersion != null && latestVersion!!.code > downPacInfo.versionCode){
                        return
                    }else{
                        val navView = findViewById<NavigationView>(R.id.nav_view)
                        val navAbout = navView.menu.findItem(R.id.nav_about)
                        val actionView: View = navAbout.actionView
                        val redPoint = actionView.findViewById<TextView>(R.id.red_point)
                        Handler(Looper.getMainLooper()).post {
                            redPoint.visibility = View.GONE
                        }
                    }
                }
            })
        }else{
            // Checked within the last minute, so the cached record is used. This runs on the
            // caller's thread and changes the view directly.
            try {
                val versionContent = FileCache(this).readCache(appVersionName)
                if (versionContent != ""){
                    latestVersion = gson!!.fromJson(versionContent, VersionDto::class.java)
                }
            } catch (ex : Exception) {
                ex.printStackTrace()
            }
            val downPacMgr = packageManager
            val downPacInfo = downPacMgr.getPackageInfo(packageName, 0)
            if (latestVersion != null && latestVersion!!.code > downPacInfo.versionCode){
                return
            }else{
                val navView = findViewById<NavigationView>(R.id.nav_view)
                val navAbout = navView.menu.findItem(R.id.nav_about)
                val actionView: View = navAbout.actionView
                val redPoint = actionView.findViewById<TextView>(R.id.red_point)
                redPoint.visibility = View.GONE
            }
        }
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
        // Shows the holder drawable while loading and on error. clearOnDetach clears the request
        // when the view is detached.
        Glide.with(itemView!!.context)
                .load(model)
                .apply(RequestOptions().placeholder(R.drawable.holder).error(R.drawable.holder).dontAnimate().centerCrop())
                .into(itemView)
                .clearOnDetach()
    }

    /**
     * Every item is reported as handled. Exit ends the process the same way ExitClickListener
     * does.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_new_function -> {
                val newFunctionIntent = Intent()
                newFunctionIntent.setClass(this, NewFunctionActivity::class.java)
                startActivity(newFunctionIntent)
            }
            R.id.nav_about -> {
                val aboutIntent = Intent()
                aboutIntent.setClass(this, AboutActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.nav_exit -> {
                System.exit(0)
            }
        }
        return true
    }

    /**
     * position indexes the same tab-one list that refreshContent turned into banner URLs, so both
     * depend on the same adMap contents. Values of adOpen below 1 take the download path.
     */
    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
        // Banner的点击事件
        val tabOneAds = Data.instance.adMap[MenuConfig.instance.tabOne]
        if (tabOneAds != null && tabOneAds.size > 0) {
            val adInfo = tabOneAds[position]
            val imei = Data.instance.imei
            val adId = adInfo.id
            val adOpen = adInfo.adOpen // 0为下载应用；1为打开原生播链接；2为h5页面链接
            if (adOpen >= 1){
                if (adOpen == 1){// 0为下载应用；1为打开原生播链接；2为h5页面链接
                    val adIntent = Intent()
                    adIntent.putExtra("adId", adId)
                    adIntent.setClass(this, AdHomePlayActivity::class.java)
                    startActivity(adIntent)
                    // Finishing removes the main screen after the ad player is started.
                    finish()
                }else if (adOpen == 2){// 0为下载应用；1为打开原生播链接；2为h5页面链接
                    val clientService = ServiceFactory(this).createService(getString(R.string.domain), imei)
                    clientService.getAdUrl(adId)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                            .subscribe(object : Subscriber<AdUrl>(){
                        override fun onNext(adUrl: AdUrl?) {
                            adUrl?.let {
                                val uri = Uri.parse(it.adUrl)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            }
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(ex: Throwable?) {
                        }
                    })
                }
            }else{
                // Only positive ids are looked up. showName 0 separates this download from the
                // update dialog's 1.
                if (adId > 0){
                    val clientService = ServiceFactory(this).createService(getString(R.string.domain), imei)
                    clientService.getAdUrl(adId)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                            .subscribe(object : Subscriber<AdUrl>(){
                        override fun onNext(adUrl: AdUrl?) {
                            adUrl?.let {
                                val downloadIntent = Intent()
                                downloadIntent.putExtra("downloadUrl", adUrl.adUrl)
                                downloadIntent.putExtra("showName", 0)
                                downloadIntent.setClass(this@MainActivity, DownloadApkService::class.java)
                                startService(downloadIntent)
                            }
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(ex: Throwable?) {
                        }
                    })
                }
            }
        }
    }

}
