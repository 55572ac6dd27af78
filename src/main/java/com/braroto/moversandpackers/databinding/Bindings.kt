/*
 * Each binding class wraps an inflated layout's root view and looks up its named children once, in
 * its constructor, through find. DataBinderMapperImpl calls these constructors with the root view.
 * LayoutBinding fills ViewDataBinding's abstract members with no-ops, so no binding ever runs or
 * waits to run. Every id a class lists must exist in its layout with the declared view type, or
 * building the binding fails.
 */
package com.braroto.moversandpackers.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.braroto.moversandpackers.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

/**
 * The binding classes the data binding compiler would generate from the layouts, written by hand
 * because this build has no such compiler. The layouts bind no variables, so each class only
 * holds the views that its users touch, under the names they use.
 */
abstract class LayoutBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    /**
     * Every variable id is refused, so BaseFragment's setVariable call has no effect.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
    /**
     * No expressions exist to evaluate. Because hasPendingBindings is false, a pending-bindings
     * pass finds nothing to do.
     */
    override fun executeBindings() {}
    /**
     * The superclass constructor is given 0 observed fields, so a field change never asks for a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun hasPendingBindings() = false
    override fun invalidateAll() {}
    /**
     * The lookup searches under the root. The cast to V happens where the result is assigned, so a
     * view of another class fails as soon as the binding is constructed.
     */
    protected fun <V : View> find(id: Int): V = root.findViewById<V>(id)
}

/**
 * Holds the drawer, the toolbar, the bottom bar and the step-bar views the main screen shows and
 * hides. MainScreenTest checks the step views' visibility along the move request.
 */
class ActivityMainBinding(root: View) : LayoutBinding(root) {
    val drawer: DrawerLayout = find(R.id.drawer)
    val toolbaar: Toolbar = find(R.id.toolbaar)
    val bottomNavigationView: BottomNavigationView = find(R.id.bottomNavigationView)
    val notification: View = find(R.id.notification)
    val framelayout: View = find(R.id.framelayout)
    val step1: View = find(R.id.step1)
    val step1View: View = find(R.id.step1View)
    val step2: View = find(R.id.step2)
    val step2View: View = find(R.id.step2View)
    val step3: View = find(R.id.step3)
}

/**
 * Nothing in this layout is reached by name; only the root is kept.
 */
class ActivityRegisterBinding(root: View) : LayoutBinding(root)

class FragmentConfirmBinding(root: View) : LayoutBinding(root)

/**
 * Field names copy the layout ids exactly, including the capitalised Email and Password.
 */
class FragmentLoginBinding(root: View) : LayoutBinding(root) {
    val Email: EditText = find(R.id.Email)
    val Password: EditText = find(R.id.Password)
    val loginbutton: Button = find(R.id.loginbutton)
    val signUp: TextView = find(R.id.signUp)
}

/**
 * The sign-up form's four inputs and its button. AccountTest types into these ids.
 */
class FragmentSignupBinding(root: View) : LayoutBinding(root) {
    val namesignup: EditText = find(R.id.namesignup)
    val Emailsignup: EditText = find(R.id.Emailsignup)
    val Contactsignup: EditText = find(R.id.Contactsignup)
    val idpassword: EditText = find(R.id.idpassword)
    val signupbutton: Button = find(R.id.signupbutton)
}

/**
 * The profile form, which is filled from the stored user and sent with updateButton.
 */
class FragmentProfileBinding(root: View) : LayoutBinding(root) {
    val profileName: EditText = find(R.id.profileName)
    val profileEmail: EditText = find(R.id.profileEmail)
    val profileContect: EditText = find(R.id.profileContect)
    val profilePassword: EditText = find(R.id.profilePassword)
    val updateButton: Button = find(R.id.updateButton)
}

/**
 * Two location inputs, each with its own button, the distance text and the button to go on.
 */
class FragmentHomeBinding(root: View) : LayoutBinding(root) {
    val edityourlocationtext: EditText = find(R.id.edityourlocationtext)
    val imageaddress: Button = find(R.id.imageaddress)
    val editchooselocation: EditText = find(R.id.editchooselocation)
    val chooselocation: Button = find(R.id.chooselocation)
    val locationDistanceText: TextView = find(R.id.locationDistanceText)
    val nextbutton: Button = find(R.id.nextbutton)
}

/**
 * Only the done control is used on this screen.
 */
class FragmentLocationyourBinding(root: View) : LayoutBinding(root) {
    val floatingDone: View = find(R.id.floatingDone)
}

/**
 * The request form's inputs. sppiner is the one choice widget; the rest are text fields and the
 * two step buttons.
 */
class FragmentRequestBinding(root: View) : LayoutBinding(root) {
    val picuplocationedit: EditText = find(R.id.picuplocationedit)
    val droplocationedit: EditText = find(R.id.droplocationedit)
    val approxdistanceedit: EditText = find(R.id.approxdistanceedit)
    val sppiner: Spinner = find(R.id.sppiner)
    val picupdateedit: EditText = find(R.id.picupdateedit)
    val approxcargoedit: EditText = find(R.id.approxcargoedit)
    val previousbutton: Button = find(R.id.previousbutton)
    val nextbuttonrequest: Button = find(R.id.nextbuttonrequest)
}

/**
 * The tabs and the ViewPager2 they drive, plus the previous and next buttons for the service step.
 */
class FragmentServiceBinding(root: View) : LayoutBinding(root) {
    val tablayout: TabLayout = find(R.id.tablayout)
    val viewPager: ViewPager2 = find(R.id.viewPager)
    val serviceprebutton: Button = find(R.id.serviceprebutton)
    val servicenextbutton: Button = find(R.id.servicenextbutton)
}

class FragmentMenuBinding(root: View) : LayoutBinding(root) {
    val recyclerView: RecyclerView = find(R.id.recyclerView)
}

/**
 * One article row: its name, a quantity field and the button that adds the quantity.
 */
class ListItemBinding(root: View) : LayoutBinding(root) {
    val articleText: TextView = find(R.id.articleText)
    val numberEdit: EditText = find(R.id.numberEdit)
    val addBtn: Button = find(R.id.addBtn)
}

/**
 * The six amount texts show the price parts and total. The two checkboxes and the previous and
 * next buttons finish the request.
 */
class FragmentSubmitRequestBinding(root: View) : LayoutBinding(root) {
    val kilometerAmount: TextView = find(R.id.kilometerAmount)
    val DistanceAmount: TextView = find(R.id.DistanceAmount)
    val serviceAmount: TextView = find(R.id.serviceAmount)
    val materialAmount: TextView = find(R.id.materialAmount)
    val texAmount: TextView = find(R.id.texAmount)
    val totalAmount: TextView = find(R.id.totalAmount)
    val packagebox: CheckBox = find(R.id.packagebox)
    val materialCheckBox: CheckBox = find(R.id.materialCheckBox)
    val submitprebutton: Button = find(R.id.submitprebutton)
    val submitnextbutton: Button = find(R.id.submitnextbutton)
}

class FragmentHistoryBinding(root: View) : LayoutBinding(root) {
    val serviceRequestRecycler: RecyclerView = find(R.id.serviceRequestRecycler)
}

/**
 * One history row, whose button opens that request's details.
 */
class RowRequestHistoryBinding(root: View) : LayoutBinding(root) {
    val orderNo: TextView = find(R.id.orderNo)
    val date: TextView = find(R.id.date)
    val orderStatus: TextView = find(R.id.orderStatus)
    val orderDetails: Button = find(R.id.orderDetails)
}

/**
 * The details screen's texts, one per value of a past request, plus the button for its products.
 */
class FragmentHistoryDetailsBinding(root: View) : LayoutBinding(root) {
    val invoiceId: TextView = find(R.id.invoiceId)
    val fromLocation: TextView = find(R.id.fromLocation)
    val toLocation: TextView = find(R.id.toLocation)
    val onDate: TextView = find(R.id.onDate)
    val totalWeightText: TextView = find(R.id.totalWeightText)
    val kilometerAmountText: TextView = find(R.id.kilometerAmountText)
    val kilogramAmountText: TextView = find(R.id.kilogramAmountText)
    val packingChargeText: TextView = find(R.id.packingChargeText)
    val packingAmountText: TextView = find(R.id.packingAmountText)
    val taxText: TextView = find(R.id.taxText)
    val totalAmount: TextView = find(R.id.totalAmount)
    val checkProductDetails: Button = find(R.id.checkProductDetails)
}

/**
 * One product row: image, name and quantity.
 */
class RowDetailsItemBinding(root: View) : LayoutBinding(root) {
    val productImage: ImageView = find(R.id.productImage)
    val productName: TextView = find(R.id.productName)
    val productqty: TextView = find(R.id.productqty)
}

class FragmentNotificationBinding(root: View) : LayoutBinding(root) {
    val notificationRecycler: RecyclerView = find(R.id.notificationRecycler)
}

/**
 * One notification: the card view, its message and its time.
 */
class NotificatinBinding(root: View) : LayoutBinding(root) {
    val noticationcard: View = find(R.id.noticationcard)
    val noticationmessage: TextView = find(R.id.noticationmessage)
    val NotificationTime: TextView = find(R.id.NotificationTime)
}
