package oracle.repos.tools.version.history;

/*SYNTHETIC*/ class ButtonBar$1
{
}
