/*
 * Callback a bloggers list uses to report which blogger was tapped.
 */
package net.belbelio.app.orooma.home.blogers

interface BloggerItemClicked {
    fun itemClicked(blogger: BloggerInListDto)
}
