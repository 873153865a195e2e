/*
 * Declares the Retrofit endpoints the app calls. Every method takes its whole path through @Url,
 * so each caller names the route at the call site, for example "/api/login" or "/api/purchase",
 * and queues the returned Call itself.
 */
package api

import com.dorteren.smartinsta.Model.Data_AffiliateModel
import com.dorteren.smartinsta.Model.Data_StoreModel
import com.dorteren.smartinsta.Model.ItemModel
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The backend's endpoints; each call takes its path, and the stored token where it needs one. */
interface AuthApi {
    /**
     * Gives back the raw JSON reply; the caller picks fields out of it.
     */
    @GET
    fun get(@Url path: String): Call<JsonObject>

    @POST
    fun post(@Url path: String, @Body body: JsonObject): Call<JsonObject>

    /**
     * Same as the two-argument post, plus an Authorization header; Retrofit leaves out a header
     * whose value is null.
     */
    @POST
    fun post(@Url path: String, @Header("Authorization") token: String?, @Body body: JsonObject): Call<JsonObject>

    @GET
    fun getServices(@Url path: String, @Header("Authorization") token: String?): Call<ArrayList<ItemModel>>

    /**
     * page is sent as the page query parameter, so each call fetches a single page.
     */
    @GET
    fun getStore(@Url path: String, @Header("Authorization") token: String?, @Query("page") page: Int): Call<Data_StoreModel>

    @GET
    fun getAffiliates(@Url path: String, @Header("Authorization") token: String?, @Query("page") page: Int): Call<Data_AffiliateModel>
}
