/*
 * Maps each layout resource id to the constructor of its hand-written binding class, so
 * DataBindingUtil can build a binding for an inflated view. getDataBinder looks up the id and
 * wraps the root view; an id missing from the map yields null. Lookup by tag and conversion of ids
 * to names always answer 0 and null.
 */
package androidx.databinding

import android.view.View
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.databinding.*

/** The component interface the data binding compiler would generate; the layouts use no adapters. */
interface DataBindingComponent

/**
 * The mapper DataBindingUtil loads, which the data binding compiler would generate: it builds the
 * hand-written binding class of each layout.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Each constructor takes the inflated root view. A new layout needs its pair here, or
     * DataBindingUtil gets null for it.
     */
    private val bindings: Map<Int, (View) -> ViewDataBinding> = mapOf(
        R.layout.activity_main to ::ActivityMainBinding,
        R.layout.activity_register to ::ActivityRegisterBinding,
        R.layout.fragment_confirm to ::FragmentConfirmBinding,
        R.layout.fragment_login to ::FragmentLoginBinding,
        R.layout.fragment_signup to ::FragmentSignupBinding,
        R.layout.fragment_profile to ::FragmentProfileBinding,
        R.layout.fragment_home to ::FragmentHomeBinding,
        R.layout.fragment_locationyour to ::FragmentLocationyourBinding,
        R.layout.fragment_request to ::FragmentRequestBinding,
        R.layout.fragment_service to ::FragmentServiceBinding,
        R.layout.fragment_menu to ::FragmentMenuBinding,
        R.layout.list_item to ::ListItemBinding,
        R.layout.fragment_submit_request to ::FragmentSubmitRequestBinding,
        R.layout.fragment_history to ::FragmentHistoryBinding,
        R.layout.row_request_history to ::RowRequestHistoryBinding,
        R.layout.fragment_history_details to ::FragmentHistoryDetailsBinding,
        R.layout.row_details_item to ::RowDetailsItemBinding,
        R.layout.fragment_notification to ::FragmentNotificationBinding,
        R.layout.notificatin to ::NotificatinBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
        bindings[layoutId]?.invoke(view)

    /**
     * Only views[0] is wrapped, so the array must hold at least one view; the others are not
     * looked at.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int) =
        bindings[layoutId]?.invoke(views[0])

    /**
     * No tag leads to a layout here: every tag answers 0.
     */
    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
