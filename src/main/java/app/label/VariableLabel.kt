package app.label

/** Label class for variables */
class VariableLabel(
        val parent: LabelParent?,
        /** Variable name */
        val variableName: String,
        val labelId: String)
