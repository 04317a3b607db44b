/*
 * Lets the user pick a date range, build an .xls file of stored sport records within it, and share
 * that file through a chooser. On view setup, init loads a JSON list of EventModel from
 * preferences under the current event key and gives each record a "yyyy.MM.dd" dateTime;
 * initialization then wires the buttons and deletes any leftover file. Generate filters mList to
 * the inclusive range, sorts it newest first and writes it through ExcelUtil, while export needs
 * the file to exist and checks a stored "export" count and MyApplication.good before sharing. The
 * counters s1, s2 and s3 decide when onStart raises that stored count.
 */
package com.lantetia.skip.tt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lantetia.skip.DialogUtil
import com.lantetia.skip.entity.EventModel
import com.lantetia.skip.util.ExcelUtil
import com.lantetia.skip.util.PreferencesUtils
import com.qiyinruanjian.skip.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class ExcelActivity : BaseActivity() {
    /**
     * count mirrors the "export" preference, and s1, s2 and s3 count onStart calls, onPause calls
     * and shareFile calls.
     */
    private var count = 0
    private var s1 =0
    private var s2 =0
    private var s3 =0
    override fun getLayoutId(): Int {
        return R.layout.activity_excel
    }

    /**
     * Today's date, in the pattern that both date parsers expect, serves as the default end of the
     * range.
     */
    private val nowDate =
        SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(System.currentTimeMillis()))

    /**
     * Holds every record that init loads, with dateTime filled in; generate filters a separate
     * copy, so this list stays complete and unsorted.
     */
    val mList: MutableList<EventModel> = ArrayList()
    private var filePath = ""
    private var start = "2021.01.01"
    private var end = nowDate
    private val gson = Gson()

    override fun onStart() {
        s1++
        super.onStart()
        // The check passes only after a second start following a pause and a share. For example,
        // after share and pause, the return gives s1 = 2, s2 = 1 and s3 = 1, so the stored count
        // goes from 0 to 1. Each later start also passes while these hold.
        if (s1>=2&&s2>=1&&s3>=1){
            count = PreferencesUtils.getInt(this, "export", 0) + 1
            PreferencesUtils.putInt(this, "export", count)
        }
    }

    override fun initView() {
        super.initView()
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .init()
        init()
        initialization()
    }

    private fun initialization() {
        (find(R.id.select) as TextView).text =
            if (MyApplication.CurrentEventTitle.isEmpty()) "跳绳"
            else MyApplication.CurrentEventTitle
        (find(R.id.ll_select) as LinearLayout).setOnClickListener {
            Toast.makeText(this, "返回主页可以更改类别！", Toast.LENGTH_SHORT).show()
        }

        (find(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }

        filePath =
            filesDir.absolutePath + File.separator + "我的运动记录.xls"

        val tvStart = find(R.id.start) as TextView
        val tvEnd = find(R.id.end) as TextView

        // Removing the file left from an earlier visit keeps export refused until generate runs
        // again.
        if (isExist(filePath)) {
            delete(filePath)
        }

        tvStart.text = start
        tvEnd.text = end
        tvStart.setOnClickListener {
            dateSelect(1)
        }
        tvEnd.setOnClickListener {
            dateSelect(2)
        }

        (find(R.id.generate) as TextView).setOnClickListener {

            // The order check reads the TextViews, but the filter below reads the start and end
            // fields; dateSelect keeps both in step.
            if (isStartAfterEnd(tvStart.text.toString(), tvEnd.text.toString())) {
                Toast.makeText(this, "结束时间不能小于开始时间！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (mList.isEmpty()) {
                Toast.makeText(
                    this,
                    "当前日期范围内无数据，请确保所选的日期范围内有数据再生成吧！",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            delete(filePath)

            val filter = mList.filter {
                // isOnOrAfter(a, b) is true when a is on or after b. Both range ends are therefore
                // inclusive: a record dated exactly start or end is kept.
                isOnOrAfter(it.dateTime, start) && isOnOrAfter(end, it.dateTime)
            }.toMutableList()

            val listName =
                arrayOf("日期", "时间", "运动类型", "运动次数", "运动时长", "备注")
            if (filter.isEmpty()) {
                Toast.makeText(
                    this,
                    "当前日期范围内无数据，请确保所选的日期范围内有数据再生成吧！",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Sorting compares dateTime strings in descending order. Zero padding makes string
            // order match date order, so "2021.10.02" comes before "2021.09.30".
            if (filter.size > 1) {
                filter.sortWith { o1, o2 ->
                    compareValues(o2.dateTime, o1.dateTime)
                }
            }
            // The sheet title joins the range, as in "2021.01.01—2021.06.30运动统计".
            ExcelUtil.initExcel(filePath, start + "—" + end + "运动统计", listName)
            // The status label changes only when the write reports success.
            if (ExcelUtil.writeObjListToExcel(
                    filter,
                    filePath, this
                )
            ) {
                (find(R.id.status) as TextView).text = "当前状态：已生成"
            }
        }

        (find(R.id.export) as TextView).setOnClickListener {
            if (!isExist(filePath)) {
                Toast.makeText(
                    this,
                    "请生成之后再导出！",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // The count is re-read from preferences. Once at least one export is counted and
            // MyApplication.good is false, the dialog is shown instead of the share.
            count = PreferencesUtils.getInt(this, "export", 0)
            if (count>=1&&!MyApplication.good){
                DialogUtil.show(this,3)
            }else{
                shareFile(this, filePath)
            }
        }
    }

    //returnValue  false为开始时间不大于结束时间
    //returnValue  true为开始时间大于结束时间
    fun isStartAfterEnd(startTime: String, endTime: String): Boolean {

        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        val dateTimeStart = dateFormat.parse(startTime)
        val dateTimeEnd = dateFormat.parse(endTime)
        // The comparison is strict, so equal dates count as not after and a one-day range is
        // accepted. parse throws ParseException for text that does not fit the pattern.
        return dateTimeEnd.time < dateTimeStart.time
    }

    //returnValue  false为开始时间小于结束时间
    //returnValue  true为开始时间不小于结束时间
    fun isOnOrAfter(startTime: String, endTime: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        val dateTimeStart = dateFormat.parse(startTime)
        val dateTimeEnd = dateFormat.parse(endTime)
        // Both dates parse to midnight, so the comparison works by whole days, and equal days give
        // true.
        return dateTimeEnd.time <= dateTimeStart.time
    }

    private fun dateSelect(type: Int) {
        val calendar = Calendar.getInstance()
        val datePickerDialog: DatePickerDialog = DatePickerDialog.newInstance(
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                var sM = (monthOfYear + 1).toString()
                if (sM.length == 1)
                    sM = "0$sM"
                var sD = dayOfMonth.toString()
                if (sD.length == 1)
                    sD = "0$sD"
                if (type == 1) {
                    start =
                        "$year.$sM.$sD"
                    (find(R.id.start) as TextView).text = start
                } else if (type == 2) {
                    end =
                        "$year.$sM.$sD"
                    (find(R.id.end) as TextView).text = end
                }
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        // Capping at today blocks future dates. The dialog always opens on today, not on the
        // current start or end.
        datePickerDialog.maxDate = calendar
        datePickerDialog.setAccentColor("#4C9AFB")
        datePickerDialog.setTitle("选择一个日期")
        datePickerDialog.setOkText("确定")
        datePickerDialog.setCancelText("取消")
        datePickerDialog.show(supportFragmentManager, "Datepickerdialog")
    }

    private fun isExist(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path!!)
        return file.exists()
    }

    private fun delete(path: String?) {
        val file = File(path!!)
        if (file.exists()) {
            file.delete()
        }
    }

    open fun shareFile(context: Context, fileName: String) {
        val file = File(fileName)

        if (file.exists()) {
            val share = Intent(Intent.ACTION_SEND)
            // From API 24, file URIs cannot go to other apps, so a FileProvider content URI under
            // this authority string is used with a read grant.
            if (Build.VERSION.SDK_INT >= 24) {
                share.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        context,
                        "com.qiyinruanjian.skip.fileprovider", file
                    )
                )
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                share.putExtra(
                    Intent.EXTRA_STREAM, Uri.fromFile(file)
                )
            }

            share.type = "application/vnd.ms-excel"
            // Assigning flags replaces the read grant added earlier, which is why the next line
            // adds it again.
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "导出Excel至"))
        } else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show()
        }
        // s3 is raised even when the file is missing, which still counts toward the onStart check.
        s3++
    }

    private fun init() {
        if (!TextUtils.isEmpty(
                PreferencesUtils.getString(
                    context, MyApplication.CurrentEventKey,
                    ""
                )
            )
        ) {
            val json = PreferencesUtils.getString(
                context, MyApplication.CurrentEventKey,
                ""
            )
            val parseList =
                gson.fromJson<List<EventModel>>(json,
                    object : TypeToken<List<EventModel>>() {}.type)
            mList.addAll(parseList)
        }
        // dateTime is rebuilt from the year, month and day, so 2021, 3 and 7 become "2021.03.07",
        // the form that the filter and sort depend on.
        for (model in mList) {
            model.dateTime =
                model.dateYear.toString() + "." + unitFormat(model.dateMonth.toString()) + "." + unitFormat(
                    model.dateDay.toString()
                )
        }
    }

    open fun unitFormat(i: String): String {
        // Only one-character strings are padded, so "7" becomes "07" and "12" stays as it is.
        return if (i.length == 1) "0$i" else i
    }

    override fun onPause() {
        // s2 records that a pause happened, and onStart requires at least one before raising the
        // export count.
        s2++
        super.onPause()
    }
}
