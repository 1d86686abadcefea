/*
 * Shows bloggers fetched from the server and opens a details screen for the tapped one. onCreate
 * first gives the RecyclerView a linear layout manager and then requests the list. On success, a
 * BloggersRecyclerViewManager binds the rows with this activity as the click handler, so taps come
 * back to itemClicked.
 */
package net.belbelio.app.orooma.home.blogers

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.blogers.details.BloggerDetailsActivity
import net.belbelio.app.orooma.network.ServerCaller

import org.jetbrains.anko.startActivity

class BloggersActivity : AppCompatActivity(), BloggerItemClicked{


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bloggers)

        setupRecyclerView()
        getBloggers()
    }

    private fun setupRecyclerView() {
        val bloggersRecyclerView = findViewById<RecyclerView>(R.id.bloggersRecyclerView)
        bloggersRecyclerView.layoutManager = LinearLayoutManager(this)

    }

    private fun getBloggers() {
        val loading = findViewById<ProgressBar>(R.id.bloggersLoading)
        loading.visibility = View.VISIBLE
        // The spinner shown above is hidden on both outcomes. A failure shows nothing else and
        // leaves the list empty. Page number and size are left null.
        ServerCaller(this).getBloggers(GetBloggersRequestDto(null, null),
            onSuccess =  {
                BloggersRecyclerViewManager(this, this).setAdapter(it.data.bloggers,
                    findViewById(R.id.bloggersRecyclerView))
                val loading = findViewById<ProgressBar>(R.id.bloggersLoading)
                loading.visibility = View.GONE
            },
            onFailure = {resCode, message ->
                val loading = findViewById<ProgressBar>(R.id.bloggersLoading)
                loading.visibility = View.GONE
            })
    }

    override fun itemClicked(blogger: BloggerInListDto) {
        // The extra under "bloggerId" holds the whole BloggerInListDto, not an id.
        startActivity<BloggerDetailsActivity>("bloggerId" to blogger)
    }
}
