/*
 * Fetches one moving request's details by id and publishes the result on observer, typed Any.
 * getDetails reads the first request entry and its nested amount breakdown into a
 * HistoryDetailsRequest, and fills detailsArticleList by joining request_articles to articles on
 * id. A bad reply posts FailResponse("") and a transport error posts the Throwable. The list is
 * filled before observer is set, so an observer can read it when the request object arrives.
 */
package com.braroto.moversandpackers.requesthistorydetails

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.historyFragment.HistoryDetailsArticle
import com.braroto.moversandpackers.historyFragment.HistoryDetailsRequest
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryDetailViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Scratch fields overwritten during parsing; afterwards they hold values from the last article
     * processed.
     */
    var articleQty: String =""
    var articleName: String = ""
    var articleIcon: String = ""

    public var service: ApiService = RetrofitFactory.apiService
    var observer = MutableLiveData<Any>()
    /**
     * Cleared at the start of every parse, even a failing one, and refilled only on success.
     */
    var detailsArticleList: MutableList<HistoryDetailsArticle> = mutableListOf()
    fun getHistoryDetails(requestId: Int) {

        var call: Call<ResponseBody> = service.requestHistoryDetails(request_id = requestId)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A missing body, a reply without the expected fields or a status other than
                // "Successful" is reported as FailResponse("").
                try {
                    getDetails(response.body()!!.string())
                } catch (e: Exception) {
                    observer.value = FailResponse("")
                }

            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The Throwable itself is posted, not a FailResponse, so observers can tell
                // network errors from bad replies.
                observer.value = t
            }

        })

    }

    /**
     * Malformed JSON or a missing field outside the article loop throws here, and
     * getHistoryDetails turns it into FailResponse("").
     */
    private fun getDetails(res: String) {
        val jsonobj = JSONObject(res)
        var status = jsonobj.getString("status")
        detailsArticleList.clear()

        if (status == "Successful") {
            var jsondata = jsonobj.getJSONObject("data")
            // Only the first element of the request array is read; each field fetches it again.
            val invoiceId = jsondata.getJSONArray("request").getJSONObject(0).getString("invoice_id")
            val pickup = jsondata.getJSONArray("request").getJSONObject(0).getString("from")
            val dropoff = jsondata.getJSONArray("request").getJSONObject(0).getString("to")
            val date = jsondata.getJSONArray("request").getJSONObject(0).getString("on_date")
            // getInt truncates a decimal, so a cargo_volume of 12.7 becomes "12".
            val volume = jsondata.getJSONArray("request").getJSONObject(0).getInt("cargo_volume").toString()
            val amount = jsondata.getJSONArray("request").getJSONObject(0).getInt("amount").toString()
            val insurance = jsondata.getJSONArray("request").getJSONObject(0).getString("insurance")
            val quote = jsondata.getJSONArray("request").getJSONObject(0).getString("quote")
            val amount_details = jsondata.getJSONArray("request").getJSONObject(0).getString("amount_details")
            // amount_details arrives as a JSON string holding another object, so it is parsed a
            // second time; its data object supplies the charge breakdown.
            val amount_details_json = JSONObject(amount_details)
            val kilometerAmount = amount_details_json.getJSONObject("data").getInt("kilometers_amt").toString()
            val kilogram_Amount = amount_details_json.getJSONObject("data").getInt("kilogram_amt").toString()
            val packing_material = amount_details_json.getJSONObject("data").getInt("packing_material").toString()
            val packing_charge = amount_details_json.getJSONObject("data").getInt("packing_charge").toString()
            val tax = amount_details_json.getJSONObject("data").getInt("tax").toString()

            val request_article_array = jsondata.getJSONArray("request_articles")
            var articles_array = jsondata.getJSONArray("articles")
            // Match each requested article with its catalogue entry to get its name and icon
            try {
                // An exception in this block only stops the matching: articles added so far stay,
                // and the request details are still posted.
                val size = request_article_array.length()
                if (size > 0) {
                    for (i in 0 until size) {
                        val requestArticle = request_article_array.getJSONObject(i)
                        val articleID = requestArticle.getString("article_id")
                        articleQty = request_article_array.getJSONObject(i).getInt("quantity").toString()

                        var articleSize = articles_array.length()
                        if (articleSize > 0) {
                            // Matching is a nested scan; 3 requested articles and 10 catalogue
                            // entries mean 30 id comparisons.
                            for (j in 0 until articleSize) {
                                val articleObj = articles_array.getJSONObject(j)
                                val articlesId = articleObj.getString("id")
                                // A requested id with no match in articles adds no row, and an id
                                // listed twice in articles adds two rows.
                                if (articleID == articlesId) {
                                     articleName = articles_array.getJSONObject(j).getString("name")
                                     articleIcon = articles_array.getJSONObject(j).getString("article_icon")

                                    detailsArticleList.add(HistoryDetailsArticle(quantity = articleQty,name = articleName,article_icon = articleIcon))

                                }

                            }
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            observer.value = HistoryDetailsRequest(
                invoice_id = invoiceId,
                from = pickup,
                to = dropoff,
                on_date = date,
                cargo_volume = volume,
                amount = amount,
                insurance = insurance,
                quote = quote,
                kilometers_amt = kilometerAmount,
                kilogram_amt = kilogram_Amount,
                packing_material = packing_material,
                packing_charge = packing_charge,
                tax = tax,
                )
        } else {
            // Any status other than exactly "Successful", case included, lands here with the list
            // already empty.
            observer.value = FailResponse("")
        }
    }
}
