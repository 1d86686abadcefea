/*
 * Builds a fixed list of five categories from two parallel arrays, pairing each name with the jobs
 * count at the same index.
 */
package net.belbelio.app.orooma.home.categories

class CategoriesDataSource {

    private val names = arrayOf("Android programming course", "MTN", "Elteital For Detergent & Soap Industry", "Seedstars", "AINAC 2017")
    private val jobsCounts = arrayOf("3","10","12","4","7" )

    fun getCategories(): List<CategoryDs> {
        val categories = ArrayList<CategoryDs>()
        // The range 0..4 is inclusive, so both arrays must hold at least five entries.
        for (i in 0..4){
            categories.add(CategoryDs(id = "",categoryName = names[i],jobsCount = jobsCounts[i]))
        }
        return categories
    }

}
