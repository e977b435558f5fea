/*
 * Builds the flat list of menu rows to display from a tree of MenuItem objects. Visible top-level
 * items go in first, each followed by its visible children when its submenu is open, recursively.
 * mOpenSubmenus holds the ids of submenus to reopen, so open state is kept across rebuilds.
 * onItemPressed only updates that set; adapterItems rebuilds the list each time it is read.
 */
package com.vallavel.alliance.components.menu

class AllianceMenu {

	private var mAllItems : List<MenuItem> = emptyList()
	/**
	 * Each read clears and rebuilds mAdapterItems, so the list reflects the latest open or closed
	 * state.
	 */
	val adapterItems : List<MenuItem>
		get() {
			prepareMenuItems()
			return mAdapterItems
		}

	private val mAdapterItems = mutableListOf<MenuItem>()
	private val mVisibleItems = mutableListOf<MenuItem>()
	private val mOpenSubmenus = mutableListOf<String>()

    fun setItems(items: List<MenuItem>) {
		mAllItems = items
        prepareMenuItems()
    }

	private fun prepareMenuItems() {
		mAdapterItems.clear()
		val visibleItems : MutableList<MenuItem> = getVisibleItems()
		visibleItems.forEach {
			it.menu = this
			// Reapplies the open state from mOpenSubmenus so a submenu opened through
			// onItemPressed shows its children on this pass.
			if (mOpenSubmenus.contains(it.id)) {
				it.setSubmenuOpen(true)
			}
			if (it.isVisible) {
				mAdapterItems.add(it)
				prepareSubmenuItems(it)
			}
		}
	}

	private fun prepareSubmenuItems(item: MenuItem) {
		val submenuItems = item.submenu
		if (submenuItems != null && submenuItems.isNotEmpty() && item.isSubmenuOpened) {
			submenuItems.forEach {
				it.menu = this
				if (mOpenSubmenus.contains(it.id)) {
					it.setSubmenuOpen(true)
				}
				if (it.isVisible) {
					mAdapterItems.add(it)
				}
				// Recursion runs even for invisible children, so their open descendants are still
				// checked.
				prepareSubmenuItems(it)
			}
		}
	}

	private fun getVisibleItems() :MutableList<MenuItem> {
		mVisibleItems.clear()
		mAllItems.forEach {
			if (it.isVisible) {
				mVisibleItems.add(it)
			}
		}
		return mVisibleItems;
	}

    fun onItemPressed(item: MenuItem) {
		if (item.isSubmenu) {
			if (item.isSubmenuOpened) {
				mOpenSubmenus.remove(item.id)
				item.setSubmenuOpen(false)
			} else {
				// Only the id is recorded here; the item itself is marked open on the next
				// rebuild.
				mOpenSubmenus.add(item.id)
			}
		}
	}
}
