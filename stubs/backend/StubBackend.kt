// Stand-in for the app's backend server, which can't be had here: a small working replacement
// written from the app's callers. It serves every call of ApiService over HTTP on this machine,
// keeps users, requests and notifications in memory for as long as it runs, and reads the
// service catalogue from stubs/backend/catalogue.json.
package stubbackend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

class StubBackend(baseUrl: String) {
    data class User(val id: Int, var name: String, var email: String, var contact: String, var password: String,
                    var deviceToken: String, val createdAt: String)

    data class MoveRequest(val id: Int, val userId: Int, val invoiceId: String, val fields: Map<String, String>,
                           val fare: JsonObject, val createdAt: String)

    data class Notification(val id: Int, val userId: Int, val message: String, val time: String)

    val users = mutableListOf<User>()
    val requests = mutableListOf<MoveRequest>()
    val notifications = mutableListOf<Notification>()
    private val catalogue = JsonParser.parseString(File("stubs/backend/catalogue.json").readText()).asJsonObject
    private var lastId = 0
    private val uri = URI(baseUrl)
    private val server = HttpServer.create(InetSocketAddress("localhost", uri.port), 0)

    init {
        val calls: Map<String, (Map<String, String>) -> Any> = mapOf(
            "signup" to ::signup, "login" to ::login, "update_profile" to ::updateProfile,
            "services" to { _ -> mapOf("success" to true, "message" to "Services", "data" to catalogue) },
            "service_calculation" to { form -> mapOf("status" to "Successful", "message" to "Fare", "data" to fare(form)) },
            "add_service" to ::addRequest, "request_history" to ::history,
            "request_history_details" to ::details, "notifications" to ::notificationList,
            "remove_notification" to ::removeNotification,
        )
        server.createContext(uri.path) { exchange -> answer(exchange, calls) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange, calls: Map<String, (Map<String, String>) -> Any>) {
        val call = calls[exchange.requestURI.path.removePrefix(uri.path)]
        val form = exchange.requestBody.readBytes().decodeToString().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=").decode() to it.substringAfter("=").decode() }
        val body = (if (call == null) "{}" else Gson().toJson(synchronized(this) { call(form) })).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (call == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun userJson(user: User) = mapOf("id" to user.id, "name" to user.name, "email" to user.email,
        "contact" to user.contact, "password" to user.password, "api_token" to user.deviceToken, "device_id" to null,
        "created_at" to user.createdAt, "updated_at" to user.createdAt)

    private fun signup(form: Map<String, String>): Any {
        if (users.any { it.email == form["email"] }) return mapOf("success" to false, "message" to "The email has already been taken.")
        val user = User(++lastId, form["name"]!!, form["email"]!!, form["contact"]!!, form["password"]!!, form["api_token"] ?: "", now())
        users.add(user)
        return mapOf("success" to true, "message" to "Registered", "data" to userJson(user))
    }

    private fun login(form: Map<String, String>): Any {
        val user = users.find { it.email == form["email"] && it.password == form["password"] }
            ?: return mapOf("success" to false, "message" to "Invalid email or password")
        user.deviceToken = form["api_token"] ?: ""
        return mapOf("success" to true, "message" to "Logged in", "data" to userJson(user))
    }

    private fun updateProfile(form: Map<String, String>): Any {
        val user = users.find { it.id.toString() == form["id"] } ?: return mapOf("success" to false, "message" to "No such user")
        user.name = form["name"]!!
        user.email = form["email"]!!
        user.contact = form["contact"]!!
        user.password = form["password"]!!
        return mapOf("success" to true, "message" to "Profile updated", "data" to
            mapOf("name" to user.name, "email" to user.email, "contact" to user.contact, "password" to user.password))
    }

    /** The quote: distance and weight at the catalogue's fares, packing at the service's prices, plus tax. */
    private fun fare(form: Map<String, String>): Map<String, Double> {
        val settings = catalogue["transport_settings"].asJsonObject
        val service = catalogue["service"].asJsonArray.map { it.asJsonObject }.find { it["id"].asString == form["service_id"] }
        val kilometers = (form["kilometers"]?.toDoubleOrNull() ?: 0.0) * settings["transport_fare"].asDouble
        val kilograms = (form["kilogram"]?.toDoubleOrNull() ?: 0.0) * settings["cargo_fare"].asDouble
        val packing = if (form["packing_charges"] == "1" && service != null) service["packaging_service"].asDouble else 0.0
        val material = if (form["packing_meterial"] == "1" && service != null) service["packaging_material"].asDouble else 0.0
        val sum = kilometers + kilograms + packing + material
        val tax = sum * settings["tax"].asDouble / 100
        return mapOf("kilometers_amt" to kilometers, "kilogram_amt" to kilograms, "packing_charge" to packing,
            "packing_material" to material, "tax" to tax, "Total_payble_amount" to sum + tax)
    }

    private fun addRequest(form: Map<String, String>): Any {
        val userId = form["user_id"]?.toIntOrNull() ?: return mapOf("status" to "Failed", "message" to "No user")
        val fare = Gson().toJsonTree(mapOf("data" to fare(form))).asJsonObject
        val request = MoveRequest(++lastId, userId, "INV%05d".format(lastId), form, fare, now())
        requests.add(request)
        notifications.add(Notification(++lastId, userId, "Your request ${request.invoiceId} has been received", now()))
        return mapOf("status" to "Successful", "message" to "Request sent")
    }

    /** One page of rows: [count] rows from [first], counted from 1, where 0 also means the start. */
    private fun <T> page(rows: List<T>, first: Int, count: Int) = rows.drop(maxOf(first - 1, 0)).take(count)

    private fun history(form: Map<String, String>): Any {
        val mine = requests.filter { it.userId.toString() == form["user_id"] }
        val rows = page(mine, form["offset"]!!.toInt(), form["page"]!!.toInt()).map {
            mapOf("request_id" to it.id, "invoice_id" to it.invoiceId, "user_id" to it.userId, "from" to it.fields["from"],
                "to" to it.fields["to"], "on_date" to it.fields["on_date"], "status" to "Pending", "created_at" to it.createdAt)
        }
        return mapOf("status" to "Successful", "Total_Request_Count" to mine.size, "data" to rows)
    }

    private fun details(form: Map<String, String>): Any {
        val request = requests.find { it.id.toString() == form["request_id"] } ?: return mapOf("status" to "Failed")
        val fare = request.fare["data"].asJsonObject
        val service = catalogue["service"].asJsonArray.map { it.asJsonObject }.find { it["id"].asString == request.fields["service_id"] }
        val chosen = JsonParser.parseString(request.fields["article_details"] ?: "[]").asJsonArray
        val articles = catalogue["articles"].asJsonArray.filter { article ->
            chosen.any { it.asJsonObject["article_id"].asString == article.asJsonObject["id"].asString }
        }
        return mapOf("status" to "Successful", "data" to mapOf(
            "request" to listOf(mapOf("invoice_id" to request.invoiceId, "from" to request.fields["from"], "to" to request.fields["to"],
                "on_date" to request.fields["on_date"], "cargo_volume" to (request.fields["kilogram"]?.toDoubleOrNull() ?: 0.0),
                "amount" to fare["Total_payble_amount"].asDouble, "insurance" to (service?.get("insurance")?.asString ?: "0"),
                "quote" to fare["Total_payble_amount"].asString, "amount_details" to request.fare.toString())),
            "request_articles" to chosen,
            "articles" to JsonArray().apply { articles.forEach { add(it) } },
        ))
    }

    private fun notificationList(form: Map<String, String>): Any {
        val mine = notifications.filter { it.userId.toString() == form["notification_id"] }
        val rows = page(mine, form["page"]!!.toInt(), form["offset"]!!.toInt())
            .map { mapOf("id" to it.id.toString(), "message" to it.message, "time" to it.time) }
        return mapOf("status" to "Successful", "Total_Notification_Count" to mine.size, "data" to rows)
    }

    private fun removeNotification(form: Map<String, String>): Any =
        if (notifications.removeIf { it.id.toString() == form["id"] }) mapOf("success" to true, "message" to "Notification removed")
        else mapOf("success" to false, "message" to "No such notification")
}
