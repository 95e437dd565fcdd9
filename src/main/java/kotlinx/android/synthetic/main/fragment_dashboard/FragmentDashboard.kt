/*
 * Each extension property looks up its view by id in the fragment's root view on every access,
 * with no caching. They work only while the fragment has a view, because requireView throws
 * otherwise.
 */
package kotlinx.android.synthetic.main.fragment_dashboard

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ir.talneto.gajino.R

// The view properties that Kotlin's Android extensions would generate for fragment_dashboard.
val Fragment.text_exam_online: TextView get() = requireView().findViewById(R.id.text_exam_online)
val Fragment.service_text: TextView get() = requireView().findViewById(R.id.service_text)
val Fragment.imgBookRight: ImageView get() = requireView().findViewById(R.id.imgBookRight)
val Fragment.imgBookLeft: ImageView get() = requireView().findViewById(R.id.imgBookLeft)
val Fragment.image1: ImageView get() = requireView().findViewById(R.id.image1)
val Fragment.continue_text1: TextView get() = requireView().findViewById(R.id.continue_text1)
