package com.vallavel.alliance.components.menu

import androidx.lifecycle.MutableLiveData
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.viewmodel.ConfigViewModel
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.util.MenuUtil

/**
 * The drawer menu of the current persona: its rows, and the link that a tapped row opens.
 */
class AllianceMenuViewModel : ConfigViewModel() {
    val liveItems = MutableLiveData<List<MenuItem>>()
    var isDark = false
    private val allianceMenu = AllianceMenu()

    fun init(menu: Menu): AllianceMenuViewModel {
        allianceMenu.setItems(menu.menuItems.map { MenuUtil.buildMenu(it) })
        liveItems.postValue(allianceMenu.adapterItems.toList())
        return this
    }

    override fun getItemList(): List<Any> = liveItems.value ?: emptyList()

    override fun handleItemClick(item: Any) {
        if (item !is MenuItem) return
        if (item.isSubmenu) {
            allianceMenu.onItemPressed(item)
            liveItems.value = allianceMenu.adapterItems.toList()
        } else {
            onClickDeepLink.value = UriProvider.parseUri(item.deepLink)
        }
    }
}
