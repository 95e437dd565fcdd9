/*
 * Shows only the base page, with its class name centred on white.
 */
package ir.talneto.gajino.ui.bookstore

import ir.talneto.gajino.ui.BaseFragment

class BookStoreFragment : BaseFragment()
