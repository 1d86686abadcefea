/*
 * Lets a list hand the tapped BlogDto to whatever handles the selection.
 */
package net.belbelio.app.orooma.home.blogs

interface BlogItemClicked {

    fun itemClicked(blogDto: BlogDto)
}
